/*
 * Boots the game once and checks that the mod registered what the game needs: counts of its items,
 * blocks, block entity types and menus in the mod namespace, its recipe condition serializer and
 * its creative tab. It also checks that the generated common config has one enabled switch per
 * feature and can answer recipe queries.
 */
package com.talsatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talsatec.config.ModFeatureConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @BeforeAll
    static void boot() {
        StandInLauncher.boot();
    }

    /**
     * Counts only ids in the mod's namespace, so vanilla and other mods' entries in the same
     * registry are left out.
     */
    private static long modEntries(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(TalsaTec.MOD_ID)).count();
    }

    @Test
    void modLoadsAsTheGameSeesIt() throws Exception {
        assertEquals(21, modEntries(BuiltInRegistries.ITEM));
        assertEquals(7, modEntries(BuiltInRegistries.BLOCK));
        assertEquals(4, modEntries(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertEquals(6, modEntries(BuiltInRegistries.MENU));
        assertTrue(NeoForgeRegistries.CONDITION_SERIALIZERS.containsKey(ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "item_enabled")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "main")));

        Path config = FMLPaths.GAMEDIR.get().resolve("config/one_more_wonder-common.toml");
        String toml = Files.readString(config);
        // The multiline anchor counts each line that starts with an "enabled = true" or "enabled =
        // false" setting once, allowing for indentation.
        Matcher enabled = Pattern.compile("(?m)^\\s*enabled\\s*=\\s*(true|false)").matcher(toml);
        int entries = 0;
        while (enabled.find()) {
            entries++;
        }
        assertEquals(ModFeatureConfig.Feature.values().length, entries);
        // Tying the count both to the Feature enum and to a fixed 22 means that adding a feature
        // without its config entry fails, and so does changing the feature count unnoticed.
        assertEquals(22, entries);
        // Answers only once the config has loaded; before that it throws.
        assertTrue(ModFeatureConfig.isRecipeFeatureEnabled(ResourceLocation.fromNamespaceAndPath(TalsaTec.MOD_ID, "wonder_core")));
    }
}
