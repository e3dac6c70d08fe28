// Stand-in for Jade 15 (host stub): server data sent through a stream codec, as bytes kept under the provider's uid.
package snownee.jade.api;

import io.netty.buffer.Unpooled;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface StreamServerDataProvider<T extends Accessor<?>, D> extends IServerDataProvider<T> {
    @Override
    default void appendServerData(T accessor) {
        D value = streamData(accessor);
        if (value == null) return;
        // Kept as raw bytes in a map here, while Jade writes the encoded value as NBT into the
        // server data tag.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), accessor.getLevel().registryAccess());
        streamCodec().encode(buffer, value);
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        accessor.getServerData().put(getUid(), bytes);
    }

    default Optional<D> decodeFromData(T accessor) {
        byte[] bytes = accessor.getServerData().get(getUid());
        if (bytes == null) return Optional.empty();
        return Optional.of(streamCodec().decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), accessor.getLevel().registryAccess())));
    }

    @Nullable
    D streamData(T accessor);

    StreamCodec<RegistryFriendlyByteBuf, D> streamCodec();
}
