// Stand-in for Minecraft 1.21.1 (host stub): access to registries; BUILTIN is answered by BuiltInRegistries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<E> registry = BuiltInRegistries.registry((ResourceKey) key);
            if (registry == null)
                throw new IllegalStateException("Missing registry: " + key);
            return registry;
        }
    };

    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);
}
