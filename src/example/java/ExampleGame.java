import com.altelix.AltelixMod;
import com.altelix.block.ModBlocks;
import com.altelix.item.FloppyDiskItem;
import com.altelix.item.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;

/**
 * Plays the game's part, in the stand-in: loads the mod, places a CPU beside the player,
 * right-clicks it to open its screen, presses Assemble and Run, runs 20 server ticks and prints
 * the screen. With a program file as argument, the player first right-clicks the CPU holding a
 * floppy disk with that program.
 */
public class ExampleGame {

    public static void main(String[] args) throws Exception {
        ModLoader.load(AltelixMod.class);
        Minecraft mc = new Minecraft();
        BlockPos pos = new BlockPos(0, 64, 0);
        mc.setBlock(pos, ModBlocks.CPU_BLOCK.get().defaultBlockState());
        // The player stands at x 2.5 and the CPU's centre is at x 0.5, two blocks apart. That is
        // well inside the eight blocks the menu allows.
        mc.movePlayer(2.5, 64, 0.5);

        if (args.length > 0) {
            Path file = Path.of(args[0]);
            ItemStack disk = new ItemStack(ModItems.FLOPPY_DISK.get());
            FloppyDiskItem.setProgram(disk, Files.readString(file));
            FloppyDiskItem.setLabel(disk, file.getFileName().toString());
            List<Component> tooltip = new ArrayList<>();
            // FloppyDiskTest passes null here instead of a level, so the tooltip can be built
            // without one.
            disk.m_41720_().m_7373_(disk, mc.f_91073_, tooltip, null);
            System.out.println(disk.m_41720_().m_7626_(disk).getString());
            // Strips each § and the character after it, so the printed tooltip carries no
            // formatting codes.
            tooltip.forEach(line -> System.out.println("  " + line.getString().replaceAll("§.", "")));
            mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, disk);
            // Holding a disk that has a program, the right-click loads and assembles it and opens
            // no screen.
            mc.useBlock(pos, InteractionHand.MAIN_HAND);
            // Empty the hand first. If the disk were still held, the next right-click would load
            // it again instead of opening the screen.
            mc.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            // One tick copies the server's CPU to the client copy, so the screen opens on the
            // loaded program.
            mc.tick();
        }

        mc.useBlock(pos, InteractionHand.MAIN_HAND);
        mc.screen.pressButton("Assemble");
        mc.screen.pressButton("Run");
        // The tests count 64 cycles per tick, so twenty ticks give the program up to 1280 cycles.
        for (int i = 0; i < 20; i++) mc.tick();
        System.out.println("== " + mc.screen.getTitle().getString() + " ==");
        ((AbstractContainerScreen<?>) mc.screen).render(new GuiGraphics(System.out), 0, 0, 0);
    }
}
