import com.altelix.AltelixMod;
import com.altelix.block.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.fml.ModLoader;

/**
 * Plays the game's part, in the stand-in: loads the mod, places a CPU beside the player,
 * right-clicks it to open its screen, presses Assemble and Run, runs 20 server ticks and prints
 * the screen.
 */
public class ExampleGame {

    public static void main(String[] args) {
        ModLoader.load(AltelixMod.class);
        Minecraft mc = new Minecraft();
        BlockPos pos = new BlockPos(0, 64, 0);
        mc.setBlock(pos, ModBlocks.CPU_BLOCK.get().defaultBlockState());
        mc.movePlayer(2.5, 64, 0.5);

        mc.useBlock(pos, InteractionHand.MAIN_HAND);
        mc.screen.pressButton("Assemble");
        mc.screen.pressButton("Run");
        for (int i = 0; i < 20; i++) mc.tick();
        System.out.println("== " + mc.screen.getTitle().getString() + " ==");
        ((AbstractContainerScreen<?>) mc.screen).render(new GuiGraphics(System.out), 0, 0, 0);
    }
}
