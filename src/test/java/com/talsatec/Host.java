/*
 * Gives every test the same starting point: it boots the game once through the launcher, resets
 * the one server player, and turns item use and chat checks into single calls. player() must be
 * called before the other helpers have a meaningful player to act on, and it also rewrites the
 * stone block under the spawn point so that block-use tests have a known surface.
 */
package com.talsatec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInLauncher;

/**
 * What the tests share: the booted game, a reset player standing on stone at (0, 65, 0) in the
 * overworld, and the player's actions.
 */
public final class Host {
    private Host() {
    }

    /**
     * Each call brings back the same launcher player after moving it to the overworld;
     * changeDimension's result replaces the local variable because that call can return a new
     * player object.
     */
    public static ServerPlayer player() {
        StandInLauncher.boot();
        ServerPlayer player = StandInLauncher.player();
        if (player.level() != overworld()) {
            player = player.changeDimension(overworld());
        }
        // The menu is closed before the inventory is cleared, so no open container keeps
        // references to the old stacks.
        player.closeContainer();
        player.getInventory().clearContent();
        player.getInventory().selected = 0;
        player.setGameMode(GameType.SURVIVAL);
        player.setHealth(player.getMaxHealth());
        player.setShiftKeyDown(false);
        player.teleportTo(0.5D, 65.0D, 0.5D);
        player.setDeltaMovement(Vec3.ZERO);
        player.setOnGround(true);
        player.resetFallDistance();
        player.setXRot(0.0F);
        player.setYRot(0.0F);
        // Clearing recorded messages and packets makes lastMessage and the packet checks see only
        // what the current test caused.
        player.messages.clear();
        player.connection.sentPackets.clear();
        // This stone at (0, 64, 0) is the block the player stands on at y 65; teapot and spring
        // tests aim at it.
        overworld().setBlock(new BlockPos(0, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        return player;
    }

    public static ServerLevel overworld() {
        return StandInLauncher.server().overworld();
    }

    /**
     * Puts the stack in the main hand first so the item's use logic works on the same stack
     * object, which lets tests read its count or data afterwards.
     */
    public static InteractionResult use(ServerPlayer player, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItem(player, player.level(), stack, InteractionHand.MAIN_HAND);
    }

    public static InteractionResult useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit point is the centre of the targeted block, with face as the clicked side; inside
        // is false, as for a normal click from outside.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
        return player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND, hit);
    }

    /**
     * Returns null when nothing was sent; otherwise it returns the plain text of the newest
     * message, and untranslated keys such as "block.minecraft.bed.not_safe" come through as the
     * key itself.
     */
    public static String lastMessage(ServerPlayer player) {
        return player.messages.isEmpty() ? null : player.messages.getLast().message().getString();
    }

    /**
     * Switches a feature in the config file, as a player editing it would, then reloads the config.
     */
    public static void setFeature(String path, boolean enabled) {
        // The edit needs the section header "[items.<path>]" to exist with an "enabled = " line
        // after it that ends in a newline. Only the text between "enabled = " and that newline is
        // replaced, so "enabled = true\n" becomes "enabled = false\n" and the rest of the file is
        // kept byte for byte.
        Path config = FMLPaths.GAMEDIR.get().resolve("config/one_more_wonder-common.toml");
        try {
            String toml = Files.readString(config);
            String section = "[items." + path + "]";
            int start = toml.indexOf(section);
            int valueAt = toml.indexOf("enabled = ", start) + "enabled = ".length();
            int valueEnd = toml.indexOf('\n', valueAt);
            Files.writeString(config, toml.substring(0, valueAt) + enabled + toml.substring(valueEnd));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // The reload comes after the write, so the config is reread from the edited file.
        StandInLauncher.reloadConfig();
    }
}
