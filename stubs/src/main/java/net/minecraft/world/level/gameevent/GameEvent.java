// Stand-in for Minecraft 1.21.1 (host stub): a vibration-causing game event.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> DRINK = Holder.direct(new GameEvent(16));
}
