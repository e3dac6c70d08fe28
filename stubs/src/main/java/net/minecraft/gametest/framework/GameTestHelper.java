// Stand-in for Minecraft 1.21.1 (host stub): what a game test sees of its test area (positions are relative to its origin).
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;

public class GameTestHelper {
    private static final int REACH = 32;
    private final ServerLevel level;
    private final BlockPos origin;
    final List<Scheduled> scheduled = new ArrayList<>();
    long tick;
    boolean succeeded;

    record Scheduled(long tick, Runnable task) {
    }

    GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos absolutePos(BlockPos pos) {
        return origin.offset(pos);
    }

    public void succeed() {
        succeeded = true;
    }

    public void assertTrue(boolean condition, String failureMessage) {
        if (!condition) {
            throw new GameTestAssertException(failureMessage);
        }
    }

    public void assertFalse(boolean condition, String failureMessage) {
        assertTrue(!condition, failureMessage);
    }

    public void setBlock(BlockPos pos, Block block) {
        setBlock(pos, block.defaultBlockState());
    }

    public void setBlock(BlockPos pos, BlockState state) {
        level.setBlock(absolutePos(pos), state, Block.UPDATE_ALL);
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(absolutePos(pos));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T getBlockEntity(BlockPos pos) {
        return (T) level.getBlockEntity(absolutePos(pos));
    }

    // A survival (or given mode) player standing at the test area's origin; not added to the level.
    public Player makeMockPlayer(GameType gameType) {
        // This mock is a ServerPlayer, so instanceof ServerPlayer checks pass for it, unlike
        // Minecraft's mock, which is a plain Player.
        ServerPlayer player = new ServerPlayer(level);
        player.setGameMode(gameType);
        player.setPos(origin.getX() + 0.5, origin.getY(), origin.getZ() + 0.5);
        return player;
    }

    public void runAtTickTime(long tickTime, Runnable task) {
        scheduled.add(new Scheduled(tickTime, task));
    }

    public void runAfterDelay(long delay, Runnable task) {
        runAtTickTime(tick + delay, task);
    }

    public <T extends Comparable<T>> void assertBlockProperty(BlockPos pos, Property<T> property, T value) {
        T actual = getBlockState(pos).getValue(property);
        assertTrue(actual.equals(value), "Expected property " + property.getName() + " to be " + value
                + ", is " + actual + " at " + pos);
    }

    public void assertBlockState(BlockPos pos, Predicate<BlockState> predicate, Supplier<String> errorMessage) {
        if (!predicate.test(getBlockState(pos))) {
            throw new GameTestAssertException(errorMessage.get());
        }
    }

    public void assertBlockPresent(Block block, BlockPos pos) {
        assertTrue(getBlockState(pos).is(block), "Expected " + block + " at " + pos + ", found " + getBlockState(pos).getBlock());
    }

    public void assertBlockNotPresent(Block block, BlockPos pos) {
        assertFalse(getBlockState(pos).is(block), "Didn't expect " + block + " at " + pos);
    }

    public void assertItemEntityPresent(Item item) {
        assertTrue(getEntities(EntityType.ITEM).stream().anyMatch(entity -> entity.getItem().is(item)),
                "Expected " + item + " item entity");
    }

    // Living entities of this type around the test area.
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> entityType) {
        // Searches a fixed cube reaching 32 blocks each way from the origin, whereas Minecraft
        // searches the test structure's own bounds.
        AABB area = new AABB(origin.getX() - REACH, origin.getY() - REACH, origin.getZ() - REACH,
                origin.getX() + REACH, origin.getY() + REACH, origin.getZ() + REACH);
        List<T> found = new ArrayList<>();
        for (Entity entity : level.getEntitiesOfClass(Entity.class, area)) {
            if (entity.getType() == entityType && entity.isAlive()) {
                found.add((T) entity);
            }
        }
        return found;
    }
}
