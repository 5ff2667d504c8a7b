/*
 * Sends the server the braking state of a player who holds the gryphon glider: the jump key counts
 * as braking only while the glider is in either hand. The tick handler compares this state with
 * the one it sent last and sends a GliderBrakePayload only when the two differ.
 */
package com.talsatec.client;

import com.talsatec.network.GliderBrakePayload;
import com.talsatec.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ClientGliderControls {
    /**
     * Last braking state sent to the server. For example, pressing jump with the glider held sends
     * true once, holding the key sends nothing more, and releasing it sends false.
     */
    private static boolean lastBrakeDown;

    private ClientGliderControls() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ClientGliderControls::onClientTickPost);
    }

    private static void onClientTickPost(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // With no player or connection, the state is reset without sending anything, so a later
        // session only sends once braking begins.
        if (player == null || minecraft.getConnection() == null) {
            lastBrakeDown = false;
            return;
        }

        boolean braking = hasGryphonGliderInHand(player) && minecraft.options.keyJump.isDown();
        if (braking != lastBrakeDown) {
            PacketDistributor.sendToServer(new GliderBrakePayload(braking));
            lastBrakeDown = braking;
        }
    }

    private static boolean hasGryphonGliderInHand(LocalPlayer player) {
        return player.getMainHandItem().is(ModItems.GRYPHON_GLIDER.get())
                || player.getOffhandItem().is(ModItems.GRYPHON_GLIDER.get());
    }
}
