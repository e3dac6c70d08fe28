package com.cyrivio.compat.jade;

import com.cyrivio.block.SyrupCompactorBlock;
import com.cyrivio.block.entity.CoffeeMachineBlockEntity;
import com.cyrivio.block.entity.CoffeeRoasterBlockEntity;
import com.cyrivio.block.entity.TripleAxisSiphonBlockEntity;
import com.cyrivio.coffee.Syrup;
import com.cyrivio.compat.jade.MachineSteps.Step;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.StreamServerDataProvider;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

/**
 * Streams a machine's steps from the server and draws them as a row of item icons, each step
 * followed by a progress arrow when it has one.
 */
public enum MachineProvider implements IBlockComponentProvider, StreamServerDataProvider<BlockAccessor, List<Step>>
{
    /**
     * A block entity of another type yields an empty list, so nothing is streamed for this block.
     */
    COFFEE_ROASTER("coffee_roaster",
            accessor -> accessor.getBlockEntity() instanceof CoffeeRoasterBlockEntity roaster ? MachineSteps.of(roaster) : List.of()),

    COFFEE_MACHINE("coffee_machine",
            accessor -> accessor.getBlockEntity() instanceof CoffeeMachineBlockEntity machine ? MachineSteps.of(machine) : List.of()),

    TRIPLE_AXIS_SIPHON("triple_axis_siphon",
            accessor -> accessor.getBlockEntity() instanceof TripleAxisSiphonBlockEntity siphon ? MachineSteps.of(siphon) : List.of()),

    /**
     * The grinder and side attachments of a coffee machine; {@link MachineSteps#ofAttachment} finds
     * the machine each belongs to.
     */
    COFFEE_MACHINE_ATTACHMENTS("coffee_machine_attachments", accessor -> MachineSteps.ofAttachment(accessor.getLevel(), accessor.getPosition(), accessor.getBlockState()));

    private final ResourceLocation uid;
    private final Function<BlockAccessor, List<Step>> steps;

    MachineProvider(String name, Function<BlockAccessor, List<Step>> steps)
    {
        // The uid is the name under the cyrivio namespace, e.g. "coffee_roaster" becomes
        // cyrivio:coffee_roaster.
        this.uid = ResourceLocation.fromNamespaceAndPath("cyrivio", name);
        this.steps = steps;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config)
    {
        // Missing data means the server streamed nothing for this block, and it is handled like an
        // empty list.
        List<Step> steps = decodeFromData(accessor).orElse(List.of());
        if (steps.isEmpty()) return;

        IElementHelper elements = IElementHelper.get();
        boolean startedLine = false;

        // All steps are drawn on a single line.
        for (Step step : steps)
        {
            for (ItemStack stack : step.items())
            {
                // Empty stacks are drawn too, as a blank slot that keeps the row's layout.
                startedLine = add(tooltip, elements.item(stack), startedLine);
            }

            if (step.hasArrow())
            {
                // A small gap, then the progress arrow shifted slightly back over it.
                startedLine = add(tooltip, elements.spacer(4, 0), startedLine);
                // Plain append is right here because the spacer above has already started the
                // line.
                tooltip.append(elements.progress(step.progress()).translate(new Vec2(-2, 0)));
            }
        }

        // The first step can hold no items when only a result is present, so it is checked before
        // getFirst(); steps itself is non-empty here.
        if (accessor.getBlock() instanceof SyrupCompactorBlock && !steps.getFirst().items().isEmpty())
        {
            Syrup syrup = Syrup.of(steps.getFirst().items().getFirst());
            // An item that is no syrup gets no name text.
            if (syrup == null) return;
            tooltip.append(elements.spacer(2, 0));
            // Nudged down to sit level with the item icons.
            tooltip.append(elements.text(syrup.displayName()).translate(new Vec2(0, 5)));
        }
    }

    /**
     * Starts a new tooltip line the first time and appends to it afterwards.
     */
    private static boolean add(ITooltip tooltip, IElement element, boolean startedLine)
    {
        // Only the first element opens a new line; every later one joins it.
        if (startedLine) tooltip.append(element); else tooltip.add(element);
        return true;
    }

    @Override
    public List<Step> streamData(BlockAccessor accessor)
    {
        List<Step> steps = this.steps.apply(accessor);
        // Returning null instead of an empty list sends no data, so the client draws no row for
        // idle machines.
        return steps.isEmpty() ? null : steps;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, List<Step>> streamCodec()
    {
        // This must match the type returned by streamData and read by decodeFromData.
        return Step.LIST_STREAM_CODEC;
    }

    @Override
    public ResourceLocation getUid()
    {
        return this.uid;
    }
}
