/*
 * Stores a program text and a label in an item stack's tag and uses them to name the disk and
 * build its tooltip. CPUBlock reads the program through hasProgram and getProgram.
 */
package com.altelix.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class FloppyDiskItem extends Item {

    public FloppyDiskItem(Properties properties) {
        super(properties);
    }

    /** Get the program string from an item stack's NBT */
    public static String getProgram(ItemStack stack) {
        return stack.m_41784_().m_128461_("program");
    }

    /** Save a program string into an item stack's NBT */
    public static void setProgram(ItemStack stack, String program) {
        stack.m_41784_().m_128359_("program", program);
    }

    /** Get the disk label from NBT */
    public static String getLabel(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        // A stack with no label key reads as "Unlabeled Disk".
        return tag.m_128441_("label") ? tag.m_128461_("label") : "Unlabeled Disk";
    }

    /** Save a disk label in NBT */
    public static void setLabel(ItemStack stack, String label) {
        stack.m_41784_().m_128359_("label", label);
    }

    /** Check if a disk has a program saved */
    public static boolean hasProgram(ItemStack stack) {
        // m_41782_ is checked before the tag is read, and an empty program string counts as no
        // program.
        return stack.m_41782_() && !stack.m_41784_().m_128461_("program").isEmpty();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        if (hasProgram(stack)) {
            tooltip.add(Component.m_237113_("§7Label: §f" + getLabel(stack)));
            String prog = getProgram(stack);
            // The count comes from splitting on "\n", which drops trailing empty pieces:
            // "MOV\nHLT" and "MOV\nHLT\n" both give 2.
            int lines = prog.split("\n").length;
            tooltip.add(Component.m_237113_("§7Lines: §f" + lines));
        } else {
            tooltip.add(Component.m_237113_("§7Empty disk"));
        }
        // This hint line is added whether or not the disk holds a program.
        tooltip.add(Component.m_237113_("§8Right-click CPU to load"));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        if (hasProgram(stack)) {
            return Component.m_237113_("Floppy Disk [" + getLabel(stack) + "]");
        }
        // Disks without a program keep the superclass name.
        return super.m_7626_(stack);
    }
}
