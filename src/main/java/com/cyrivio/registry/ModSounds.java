/*
 * Declares the mod's sound events in a NeoForge deferred register under the "cyrivio" namespace,
 * with one holder for the coffee machine brewing sound.
 */
package com.cyrivio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    /**
     * Its entries are only created once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(Registries.SOUND_EVENT, "cyrivio");

    /**
     * Registered as cyrivio:block.coffee_machine.brewing; a variable-range event's hearing
     * distance scales with the volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> COFFEE_MACHINE_BREWING =
        SOUND_EVENTS.register("block.coffee_machine.brewing", SoundEvent::createVariableRangeEvent);

    private ModSounds() {}
}
