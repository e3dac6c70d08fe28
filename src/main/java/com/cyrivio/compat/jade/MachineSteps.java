package com.cyrivio.compat.jade;

import com.cyrivio.block.CoffeeMachineSideAttachmentBlock;
import com.cyrivio.block.GrinderAttachmentBlock;
import com.cyrivio.block.MilkFrotherBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reads a machine's slots into rows of items with a progress value, for display in Jade.
 */
public final class MachineSteps
{
    /** Progress value of a step that is drawn without an arrow. */
    public static final float NO_ARROW = -1f;

    /**
     * A group of items followed by a progress arrow, unless {@link #progress} is {@link #NO_ARROW}.
     */
    public record Step(List<ItemStack> items, float progress)
    {
        public boolean hasArrow()
        {
            // Exact float comparison is sound here because fraction always returns a value in
            // 0..1, so only NO_ARROW itself equals -1.
            return this.progress != NO_ARROW;
        }

        /**
         * The optional list codec is needed because steps carry ItemStack.EMPTY as a blank result
         * or grounds slot.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Step> STREAM_CODEC = StreamCodec.composite(
                ItemStack.OPTIONAL_LIST_STREAM_CODEC, Step::items, ByteBufCodecs.FLOAT, Step::progress, Step::new);

        public static final StreamCodec<RegistryFriendlyByteBuf, List<Step>> LIST_STREAM_CODEC = STREAM_CODEC.apply(ByteBufCodecs.list());
    }

    private MachineSteps()
    {
    }

    /** Inputs with the roasting progress, then the result. */
    public static List<Step> of(CoffeeRoasterBlockEntity machine)
    {
        // Empty input and fuel slots are dropped, so a roaster with only fuel still shows the fuel
        // and the arrow.
        return withResult(
                present(machine.getItem(CoffeeRoasterBlockEntity.INPUT), machine.getItem(CoffeeRoasterBlockEntity.FUEL)),
                fraction(machine.getProgress(), CoffeeRoasterBlockEntity.roastingTime()),
                machine.getItem(CoffeeRoasterBlockEntity.OUTPUT));
    }

    /**
     * Ingredients with the brewing progress, then the result; when beans are in the grinder slot
     * they lead the row with the grinding progress.
     */
    public static List<Step> of(CoffeeMachineBlockEntity machine)
    {
        // The order here is the drawing order, and empty slots are left out.
        List<ItemStack> ingredients = present(machine.getItem(CoffeeMachineBlockEntity.GROUNDS),
                machine.getItem(CoffeeMachineBlockEntity.WATER), machine.getItem(CoffeeMachineBlockEntity.FUEL),
                machine.getItem(CoffeeMachineBlockEntity.MILK), machine.getItem(CoffeeMachineBlockEntity.SYRUP));
        List<Step> steps = withResult(ingredients,
                fraction(machine.getProgress(), CoffeeMachineBlockEntity.brewingTime()),
                machine.getItem(CoffeeMachineBlockEntity.OUTPUT));

        ItemStack beans = machine.getItem(CoffeeMachineBlockEntity.BEANS);
        if (beans.isEmpty()) return steps;
        List<Step> withGrinding = new ArrayList<>();
        // The grinding step always comes first, ahead of the brewing row.
        withGrinding.add(new Step(List.of(beans),
                fraction(machine.getGrindProgress(), CoffeeMachineBlockEntity.grindingTime())));
        // With nothing else to show, an empty slot stands after the grinding arrow.
        if (steps.isEmpty()) withGrinding.add(new Step(List.of(ItemStack.EMPTY), NO_ARROW));
        else withGrinding.addAll(steps);
        return withGrinding;
    }

    /** Inputs with the siphoning progress, then the result. */
    public static List<Step> of(TripleAxisSiphonBlockEntity machine)
    {
        return withResult(present(machine.getItem(TripleAxisSiphonBlockEntity.LEFT),
                        machine.getItem(TripleAxisSiphonBlockEntity.TOP), machine.getItem(TripleAxisSiphonBlockEntity.RIGHT)),
                fraction(machine.getProgress(), TripleAxisSiphonBlockEntity.siphoningTime()),
                machine.getItem(TripleAxisSiphonBlockEntity.OUTPUT));
    }

    /**
     * The steps of an attachment, read from the coffee machine it belongs to: the grinder shows the
     * beans being ground and the slot they grind into, a side attachment shows the slot it feeds.
     */
    public static List<Step> ofAttachment(Level level, BlockPos pos, BlockState attachment)
    {
        CoffeeMachineBlockEntity target = machineOf(level, pos, attachment);
        if (target == null) return List.of();

        if (attachment.getBlock() instanceof GrinderAttachmentBlock)
        {
            ItemStack beans = target.getItem(CoffeeMachineBlockEntity.BEANS);
            // Without beans the grinder shows nothing, even if grounds are waiting.
            if (beans.isEmpty()) return List.of();
            // The grounds slot may be empty, and it then shows as a blank slot.
            return List.of(
                    new Step(List.of(beans), fraction(target.getGrindProgress(), CoffeeMachineBlockEntity.grindingTime())),
                    new Step(List.of(target.getItem(CoffeeMachineBlockEntity.GROUNDS)), NO_ARROW));
        }

        // The milk frother feeds the milk slot, other side attachments the syrup slot.
        ItemStack fed = target.getItem(attachment.getBlock() instanceof MilkFrotherBlock
                ? CoffeeMachineBlockEntity.MILK : CoffeeMachineBlockEntity.SYRUP);
        return fed.isEmpty() ? List.of() : List.of(new Step(List.of(fed), NO_ARROW));
    }

    /**
     * The coffee machine an attachment belongs to: below a grinder, or on the side a side
     * attachment faces towards. {@code null} if the block is no attachment or no machine is there.
     */
    @Nullable
    public static CoffeeMachineBlockEntity machineOf(Level level, BlockPos pos, BlockState attachment)
    {
        BlockPos machinePos;
        // A grinder sits directly on top of its machine.
        if (attachment.getBlock() instanceof GrinderAttachmentBlock) machinePos = pos.below();
        else if (attachment.getBlock() instanceof CoffeeMachineSideAttachmentBlock side)
            machinePos = pos.relative(side.towardsMachine(attachment.getValue(CoffeeMachineSideAttachmentBlock.FACING)));
        else return null;

        // Another block entity, or none, at that position gives null.
        return level.getBlockEntity(machinePos) instanceof CoffeeMachineBlockEntity found ? found : null;
    }

    /**
     * The ingredients with the given progress, followed by the result without an arrow.
     */
    private static List<Step> withResult(List<ItemStack> ingredients, float progress, ItemStack produced)
    {
        // Nothing in the machine: no row at all.
        if (ingredients.isEmpty() && produced.isEmpty()) return List.of();
        // Either part may be empty: no ingredients gives an arrow with no icons, and no result
        // gives a blank slot.
        return List.of(new Step(ingredients, progress), new Step(List.of(produced), NO_ARROW));
    }

    private static List<ItemStack> present(ItemStack... stacks)
    {
        // The result is unmodifiable and keeps the argument order.
        return Stream.of(stacks).filter(stack -> !stack.isEmpty()).toList();
    }

    private static float fraction(int progress, int total)
    {
        // A total of zero or less gives 0 rather than a division by zero. Otherwise, 50 of 200
        // gives 0.25, and overshoot is capped at 1.
        return total <= 0 ? 0f : Mth.clamp(progress / (float) total, 0f, 1f);
    }
}
