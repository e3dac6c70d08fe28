// Stand-in for Minecraft 1.21.1 (host stub): a level kept in maps: blocks (missing = air), block entities,
// entities, biomes per block (default plains); tick() runs the block-entity tickers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, Holder<Biome>> biomes = new HashMap<>();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    /**
     * This is always null in this stub unless a subclass overrides it, so getRecipeManager needs
     * such an override. A vanilla server level returns its server.
     */
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public RecipeManager getRecipeManager() {
        return getServer().getRecipeManager();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /** Sets the state, swaps block entities, and with UPDATE_NEIGHBORS lets the six neighbours update their shape. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state)
            return false;
        if (state.isAir())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity != null)
                blockEntity.setBlockState(state);
            else if ((blockEntity = entityBlock.newBlockEntity(pos, state)) != null)
                setBlockEntity(blockEntity);
        }
        // Neighbour shapes are updated only under UPDATE_NEIGHBORS, and neighbours get no
        // neighborChanged call. Vanilla sends neighborChanged under that flag and reshapes
        // neighbours unless UPDATE_KNOWN_SHAPE is set; it also calls the new state's onPlace,
        // which this stub never does.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos at = pos.relative(direction);
                BlockState neighbour = getBlockState(at);
                BlockState updated = neighbour.updateShape(direction.getOpposite(), state, this, at, pos);
                if (updated == neighbour)
                    continue;
                if (updated.isAir())
                    destroyBlock(at, true);
                else
                    setBlock(at, updated, flags);
            }
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir())
            return false;
        if (dropBlock)
            Block.dropResources(state, this, pos, getBlockEntity(pos));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity)
            old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null)
            removed.setRemoved();
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    /**
     * An entity is found only if its position point lies in the box, whereas vanilla tests whether
     * its bounding box intersects the box.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (type.isInstance(entity) && !entity.isRemoved() && box.contains(entity.position()))
                found.add(type.cast(entity));
        return found;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        Holder<Biome> biome = biomes.get(pos);
        return biome != null ? biome : registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.PLAINS);
    }

    /** Stand-in only: sets the biome of one block position. */
    public void setBiome(BlockPos pos, Holder<Biome> biome) {
        biomes.put(pos.immutable(), biome);
    }

    @Nullable
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    // Sounds, particles and comparator updates have no listeners in the stand-in level.
    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
    }

    /** Stand-in only: one game tick: every block entity's ticker (hoppers included). */
    public void tick() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values()))
            if (!blockEntity.isRemoved())
                tickBlockEntity(blockEntity);
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockState state = getBlockState(pos);
        if (state.getBlock() instanceof EntityBlock block) {
            BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
            if (ticker != null)
                ticker.tick(this, pos, state, blockEntity);
        }
    }
}
