package com.cyrivio.client;

import com.cyrivio.block.CoffeeMachineBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * The coffee machine's brewing sound, looping at the machine while it is lit and stopping when it
 * goes out or the machine is removed.
 */
public class CoffeeMachineBrewingSound extends AbstractTickableSoundInstance {
    /** The sound playing for each brewing machine. */
    private static final Map<CoffeeMachineBlockEntity, CoffeeMachineBrewingSound> PLAYING = new HashMap<>();

    private final CoffeeMachineBlockEntity machine;

    private CoffeeMachineBrewingSound(CoffeeMachineBlockEntity machine) {
        super(ModSounds.COFFEE_MACHINE_BREWING.get(), SoundSource.BLOCKS, RandomSource.create());
        this.machine = machine;
        this.looping = true;
        // Centred on the block.
        this.x = machine.getBlockPos().getX() + 0.5;
        this.y = machine.getBlockPos().getY() + 0.5;
        this.z = machine.getBlockPos().getZ() + 0.5;
    }

    /** Called every client tick of a machine: starts the sound when it is brewing and none is playing. */
    public static void update(CoffeeMachineBlockEntity machine) {
        // Lets go of the sounds the sound system no longer plays, as when the player left a world.
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        PLAYING.values().removeIf(playing -> !sounds.isActive(playing));
        Level level = machine.getLevel();
        if (level == null || !level.isClientSide || !brewing(machine)) {
            return;
        }
        CoffeeMachineBrewingSound sound = PLAYING.get(machine);
        // A stopped sound is replaced, so relighting the machine starts a new one.
        if (sound == null || sound.isStopped()) {
            sound = new CoffeeMachineBrewingSound(machine);
            PLAYING.put(machine, sound);
            sounds.play(sound);
        }
    }

    @Override
    public void tick() {
        if (!brewing(machine)) {
            stop();
            // The entry is only removed while it is still this sound, so a newer sound for the
            // same machine stays.
            PLAYING.remove(machine, this);
        }
    }

    private static boolean brewing(CoffeeMachineBlockEntity machine) {
        // A removed machine counts as not brewing, so its sound stops once the machine is broken.
        return !machine.isRemoved() && machine.getBlockState().getValue(CoffeeMachineBlock.LIT);
    }
}
