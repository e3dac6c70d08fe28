// Stand-in for Minecraft 1.21.1 (host stub): the client, with no window; the loader sets the connection.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    // stand-in: the connection to the server, if any.
    @Nullable
    public ClientPacketListener connection;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return connection;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    // a 1280 x 720 window at GUI scale 3.
    public void setScreen(@Nullable Screen screen) {
        if (screen != null) screen.init(this, 427, 240);
    }
}
