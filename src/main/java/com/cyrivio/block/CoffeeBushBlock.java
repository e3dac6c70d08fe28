/*
 * Grows a bush through the four ages of AGE, 0 to 3. Random ticks and bone meal both advance it
 * one stage through grow. Only at RIPE can a player pick it by hand. Picking drops one to three
 * raw beans, carrying the quality BeanQuality reports for this position, and sets the age back to
 * 1 rather than 0. The isRipe checks in randomTick and isValidBonemealTarget keep these two paths
 * from calling grow on a ripe bush.
 */
package com.cyrivio.block;

import com.cyrivio.coffee.BeanQuality;
import com.cyrivio.recipe.CoffeeRecipes;
import com.cyrivio.registry.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A coffee bush, planted from raw beans on grass or dirt. It grows one stage at a time up to
 * {@link #RIPE}, when its beans can be picked by hand; picking takes it back to age 1.
 */
public class CoffeeBushBlock extends BushBlock implements BonemealableBlock {
    /**
     * simpleCodec rebuilds the block from its Properties alone, since the block has no other
     * settings; codec() returns it.
     */
    public static final MapCodec<CoffeeBushBlock> CODEC = simpleCodec(CoffeeBushBlock::new);
    /**
     * AGE_3 allows only 0 to 3, so RIPE is its highest value.
     */
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    public static final int RIPE = 3;

    /**
     * Box coordinates are in sixteenths of a block: age 0 gets a 10x8x10 sprout, and every later
     * age gets a nearly full 14x16x14 bush.
     */
    private static final VoxelShape SPROUT = Block.box(3, 0, 3, 13, 8, 13);
    private static final VoxelShape BUSH = Block.box(1, 0, 1, 15, 16, 15);

    /** One random tick in this many grows the bush a stage. */
    private static final int GROWTH_CHANCE = 5;

    public CoffeeBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new bush starts as a sprout at age 0.
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    public static boolean isRipe(BlockState state) {
        return state.getValue(AGE) >= RIPE;
    }

    @Override
    protected MapCodec<CoffeeBushBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // The state passed here is the ground below; it must be in the DIRT block tag.
        return state.is(BlockTags.DIRT);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(AGE) == 0 ? SPROUT : BUSH;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Ripe bushes are taken off random ticking entirely, so they only change when picked.
        return !isRipe(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // nextInt(5) == 0 succeeds on about one random tick in five; three successes take a sprout
        // from 0 to 3.
        if (!isRipe(state) && random.nextInt(GROWTH_CHANCE) == 0) {
            grow(level, pos, state);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // PASS leaves an unripe bush untouched and lets the click go elsewhere.
        if (!isRipe(state)) {
            return InteractionResult.PASS;
        }
        // Drops, sound and the age change happen only on the server; the client only reports
        // success so the hand swings.
        if (!level.isClientSide) {
            // nextInt(3) gives 0 to 2, so each pick drops 1 to 3 beans.
            popResource(level, pos, beans(level, pos, 1 + level.random.nextInt(3)));
            // A null player plays the sound to everyone nearby, the picker included, at a pitch
            // between 0.8 and 1.2.
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS,
                    1.0F, 0.8F + level.random.nextFloat() * 0.4F);
            // Going back to age 1 skips the sprout stage, so the bush needs two more stages to
            // ripen again.
            level.setBlock(pos, state.setValue(AGE, 1), Block.UPDATE_CLIENTS);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Pick block gives the beans this bush grows, of the quality they grow here. */
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        return beans(level, pos, 1);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return !isRipe(state);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every bone meal that is accepted advances exactly one stage.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        grow(level, pos, state);
    }

    private static void grow(Level level, BlockPos pos, BlockState state) {
        // No upper bound is checked here; callers must not call it on a ripe bush, or 4 would be
        // out of AGE's range.
        level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), Block.UPDATE_CLIENTS);
    }

    private static ItemStack beans(LevelReader level, BlockPos pos, int count) {
        // The count raw beans get the quality BeanQuality.at gives for this position, applied
        // through CoffeeRecipes.withQuality.
        return CoffeeRecipes.withQuality(new ItemStack(ModItems.RAW_COFFEE_BEANS.get(), count), BeanQuality.at(level, pos));
    }
}
