/*
 * Drives whole-game scenarios through the Game helper: each test builds a fresh client and server
 * with a CPU at Game.POS, acts as a player does (right-clicks, moves, sends channel messages,
 * ticks) and then checks registries, block state, drawn screen text, redstone, saving and syncing
 * to the client copy. Server changes are seen in the CPU from mc.f_91073_ after mc.tick(), so
 * tests tick between acting and checking. Player position matters: movePlayer before a packet or a
 * menu check decides whether the server accepts it.
 */
package com.altelix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altelix.block.ModBlocks;
import com.altelix.blockentity.CPUBlockEntity;
import com.altelix.item.ModItems;
import com.altelix.network.CPUCommandPacket;
import com.altelix.network.CPUSourceCodePacket;
import com.altelix.network.CPUSyncPacket;
import com.altelix.network.ModNetwork;
import com.altelix.screen.CPUScreen;
import com.altelix.screen.ModScreens;
import com.altelix.vm.VM8Bit;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class GameTest {

    private static ResourceLocation id(String path) {
        return new ResourceLocation("altelix", path);
    }

    /**
     * Loads data files packed with the mod from the classpath as UTF-8 text, so the tag and
     * loot-table JSON can be checked by content.
     */
    private static String resource(String path) throws IOException {
        try (InputStream in = GameTest.class.getResourceAsStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void loadingTheModRegistersItsPartsAndMessages() {
        // Called only to run Game's static block, which loads the mod; the world it returns is not
        // used.
        Game.withCpu();
        assertSame(ModBlocks.CPU_BLOCK.get(), ForgeRegistries.BLOCKS.getValue(id("cpu_block")));
        assertSame(ModItems.CPU_BLOCK_ITEM.get(), ForgeRegistries.ITEMS.getValue(id("cpu_block")));
        assertSame(ModItems.FLOPPY_DISK.get(), ForgeRegistries.ITEMS.getValue(id("floppy_disk")));
        assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("cpu_block"))
                .isValid(ModBlocks.CPU_BLOCK.get().defaultBlockState()));
        assertSame(ModScreens.CPU_MENU_TYPE.get(), ForgeRegistries.MENU_TYPES.getValue(id("cpu_menu")));
        assertEquals(id("main"), ModNetwork.CHANNEL.getName());
        // Compared as an ordered list, so the three message types must come back in exactly this
        // order.
        assertEquals(List.of(CPUCommandPacket.class, CPUSourceCodePacket.class, CPUSyncPacket.class),
                ModNetwork.CHANNEL.messageTypes());
    }

    @Test
    void placedCpuHoldsHelloWorldGlowsAndDropsItselfToAPickaxe() throws IOException {
        Minecraft mc = Game.withCpu();
        // A freshly placed CPU already holds the hello-world example source, before anything is
        // loaded into it.
        assertTrue(Game.cpu(mc.serverLevel).getSourceCode().contains("MOV R0, #'H'"));
        BlockState state = mc.serverLevel.getBlockState(Game.POS);
        assertEquals(4, state.getLightEmission());
        assertEquals(RenderShape.MODEL, state.m_60734_().m_7514_(state));
        // Dropping itself to a pickaxe is checked in three parts: the flag on the block, the block
        // listed in the pickaxe tag, and a loot table naming the block's item.
        assertTrue(state.m_60734_().properties.requiresCorrectToolForDrops);
        assertTrue(resource("/data/minecraft/tags/blocks/mineable/pickaxe.json").contains("\"altelix:cpu_block\""));
        assertTrue(resource("/data/altelix/loot_tables/blocks/cpu_block.json")
                .contains("\"name\": \"altelix:cpu_block\""));
    }

    @Test
    void rightClickOpensTheScreenOnTheClientCopyWhileWithinEightBlocks() {
        Minecraft mc = Game.withCpu();
        // CONSUME together with mc.screen being set shows that the click opened the screen on the
        // client side.
        assertEquals(InteractionResult.CONSUME, mc.useBlock(Game.POS, InteractionHand.MAIN_HAND));
        CPUScreen screen = assertInstanceOf(CPUScreen.class, mc.screen);
        // The title carries the block's coordinates, here those of POS.
        assertEquals("VM CPU - 0, 64, 0", screen.getTitle().getString());
        assertSame(Game.cpu(mc.f_91073_), screen.getMenu().blockEntity);
        String drawn = Game.render(mc);
        for (String part : List.of("SOURCE", "  1\n; VM8Bit", "\n    MOV R0, #'H'\n", "TERMINAL", "REGISTERS", "R7:00", "PAUSED", "RS OUT: 0")) {
            assertTrue(drawn.contains(part), part);
        }

        // The server player's open menu decides whether the screen may stay open: m_6875_ holds at
        // x 2.5, two blocks from the CPU, and fails at x 9.5.
        AbstractContainerMenu menu = mc.serverPlayer.containerMenu;
        assertTrue(menu.m_6875_(mc.serverPlayer));
        mc.movePlayer(9.5, 64, 0.5);
        assertFalse(menu.m_6875_(mc.serverPlayer));
    }

    /** Reads the signal beside it only when told that its neighbour changed, as a redstone wire does. */
    private static final class Wire extends Block {
        /**
         * Last value read by neighborChanged; it stays 0 if the CPU never notifies its neighbours.
         */
        int power;

        Wire() { super(BlockBehaviour.Properties.m_284310_()); }

        @Override
        public void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, BlockPos neighbourPos) {
            // Reads toward EAST because the wire is placed on the CPU's west side, so the
            // neighbour it asks about is the CPU.
            power = level.m_277185_(neighbourPos, Direction.EAST);
        }
    }

    @Test
    void redstoneOutputReachesEveryNeighbourAndInputReadsIt() {
        Minecraft mc = Game.withCpu();
        // A second CPU east of the first and the Wire on its west side check the output from both
        // sides: one reader runs a program, the other only reacts to neighbour updates.
        BlockPos east = Game.POS.m_121945_(Direction.EAST);
        mc.setBlock(east, ModBlocks.CPU_BLOCK.get().defaultBlockState());
        Wire wire = new Wire();
        mc.serverLevel.setBlock(Game.POS.m_121945_(Direction.WEST), wire.defaultBlockState());
        CPUBlockEntity writer = Game.cpu(mc.serverLevel);
        CPUBlockEntity reader = (CPUBlockEntity) mc.serverLevel.m_7702_(east);
        // Writes 20 to port 3; every side then reports 15, so the output is capped at that level.
        writer.loadFromString("MOV R0, #20\nOUT #3, R0\nHLT");
        // Port 4 reads the redstone level arriving at this second CPU into R1.
        reader.loadFromString("IN R1, #4\nHLT");
        writer.startVM();
        reader.startVM();
        // A single tick runs both programs and must also update the neighbours.
        mc.tick();
        for (Direction d : Direction.values()) assertEquals(15, mc.serverLevel.m_277185_(Game.POS, d));
        assertEquals(15, reader.getVM().getRegisters()[1]);
        assertEquals(15, wire.power);
    }

    @Test
    void savedCpuLoadsBackWholeAndAnEmptySourceFallsBackToTheExample() {
        Minecraft mc = Game.withCpu();
        CPUBlockEntity cpu = Game.cpu(mc.serverLevel);
        // Runs a program that leaves terminal text, redstone output and a stack entry, so the
        // saved VM holds more than its default state.
        cpu.loadFromString("MOV R0, #'S'\nOUT #0, R0\nOUT #3, R0\nPUSH R0\nHLT");
        cpu.startVM();
        mc.tick();
        // FOO fails to assemble: the source text changes and an error is recorded, but the program
        // assembled before stays loaded.
        cpu.loadFromString("FOO");
        CompoundTag saved = new CompoundTag();
        cpu.m_183515_(saved);

        CPUBlockEntity loaded = Game.cpu(Game.withCpu().serverLevel);
        // Goes through the encoded bytes the game would write, then loads them into a CPU in a
        // second world.
        loaded.m_142466_(new FriendlyByteBuf(Unpooled.wrappedBuffer(Game.bytes(saved))).m_130260_());
        assertEquals("FOO", loaded.getSourceCode());
        assertEquals("Line 1: Unknown mnemonic: FOO", loaded.getAssembleErrors());
        assertTrue(loaded.isProgramLoaded());
        // The two VMs' encoded forms must match byte for byte, so every VM field has to survive
        // the round trip.
        assertArrayEquals(Game.bytes(cpu.getVM().save()), Game.bytes(loaded.getVM().save()));

        // An empty saved source is replaced by the hello-world example on load.
        saved.m_128359_("sourceCode", "");
        loaded.m_142466_(saved);
        assertTrue(loaded.getSourceCode().contains("MOV R0, #'H'"));
    }

    @Test
    void serverTicksReachTheClientCopyAndASyncPacketReplacesIt() {
        Minecraft mc = Game.withCpu();
        CPUBlockEntity client = Game.cpu(mc.f_91073_);
        Game.cpu(mc.serverLevel).loadFromString("MOV R5, #3\nHLT");
        Game.cpu(mc.serverLevel).startVM();
        mc.tick();
        // After one tick the client copy has both the new source and the register value the
        // server's VM produced.
        assertEquals("MOV R5, #3\nHLT", client.getSourceCode());
        assertEquals(3, client.getVM().getRegisters()[5]);

        CompoundTag state = new CompoundTag();
        state.m_128359_("sourceCode", "NOP");
        state.m_128365_("vm", new VM8Bit().save());
        // Sent toward the server, a sync packet leaves the client copy as it was.
        ModNetwork.CHANNEL.sendToServer(new CPUSyncPacket(Game.POS, state));
        assertEquals(3, client.getVM().getRegisters()[5]);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Encoding, decoding and then handling with a PLAY_TO_CLIENT context replaces the client
        // copy's source and VM with the packet's state, so R5 goes back to the 0 of a new VM8Bit.
        CPUSyncPacket.encode(new CPUSyncPacket(Game.POS, state), buf);
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
        CPUSyncPacket.handle(CPUSyncPacket.decode(buf), () -> context);
        assertEquals("NOP", client.getSourceCode());
        assertEquals(0, client.getVM().getRegisters()[5]);
    }

    @Test
    void packetsFromAfarOrForAPlaceWithoutACpuChangeNothing() {
        Minecraft mc = Game.withCpu();
        CPUBlockEntity cpu = Game.cpu(mc.serverLevel);
        String source = cpu.getSourceCode();
        // There is no CPU at (1, 64, 0), so both packets sent there must be ignored.
        BlockPos empty = new BlockPos(1, 64, 0);
        ModNetwork.CHANNEL.sendToServer(new CPUSourceCodePacket(empty, "HLT"));
        ModNetwork.CHANNEL.sendToServer(new CPUCommandPacket(empty, CPUCommandPacket.Command.ASSEMBLE));
        // At x 8.5 the player is too far away, so neither the source nor the assemble command is
        // applied.
        mc.movePlayer(8.5, 64, 0.5);
        ModNetwork.CHANNEL.sendToServer(new CPUSourceCodePacket(Game.POS, "HLT"));
        ModNetwork.CHANNEL.sendToServer(new CPUCommandPacket(Game.POS, CPUCommandPacket.Command.ASSEMBLE));
        assertEquals(source, cpu.getSourceCode());
        // The source is unchanged and no program is loaded, so the far packets had no effect on
        // the CPU.
        assertFalse(cpu.isProgramLoaded());

        // One block closer, at x 7.5, the same source packet is accepted.
        mc.movePlayer(7.5, 64, 0.5);
        ModNetwork.CHANNEL.sendToServer(new CPUSourceCodePacket(Game.POS, "HLT"));
        assertEquals("HLT", cpu.getSourceCode());
    }
}
