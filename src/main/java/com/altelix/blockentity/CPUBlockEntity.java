/*
 * Keeps one VM8Bit per placed CPU, along with the program source, the last assembly errors and a
 * loaded flag. On each server tick it feeds the strongest neighbouring redstone signal into the
 * VM, calls vm.tick(), and notifies neighbours when the output changes. Source text reaches the VM
 * only through assembleAndLoad, called directly or through loadFromString. The save method writes
 * the fields and the VM into a tag. m_5995_ reuses that method, and m_58483_ builds a
 * ClientboundBlockEntityDataPacket from this entity.
 */
package com.altelix.blockentity;

import com.altelix.vm.Assembler;
import com.altelix.vm.VM8Bit;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class CPUBlockEntity extends BlockEntity {

    private final VM8Bit vm = new VM8Bit();
    /**
     * The default program is used until source is replaced, and again when a loaded tag holds an
     * empty source.
     */
    private String sourceCode = getDefaultProgram();
    private String assembleErrors = "";
    /**
     * Set true only by a successful assembleAndLoad and false only by resetVM. It is saved and
     * restored with the tag.
     */
    private boolean programLoaded = false;
    /**
     * This field is not saved, so after a load it starts at 0 and the first tick with a nonzero
     * output notifies neighbours.
     */
    private int lastRedstoneOutput = 0;

    public CPUBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CPU_BLOCK_ENTITY.get(), pos, state);
    }

    public void tick() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;

        int redstonePower = 0;
        // Takes the maximum over every Direction: for example, 3 from one side and 12 from another
        // give 12.
        for (Direction dir : Direction.values()) {
            int power = f_58857_.m_277185_(f_58858_.m_121945_(dir), dir);
            redstonePower = Math.max(redstonePower, power);
        }
        vm.setRedstoneInput(redstonePower);

        vm.tick();
        // Neighbours are told when the output has changed, by a run, a step or a reset, so wires
        // beside the CPU read the new signal.
        if (vm.getRedstoneOutput() != lastRedstoneOutput) {
            lastRedstoneOutput = vm.getRedstoneOutput();
            f_58857_.m_46672_(f_58858_, m_58900_().m_60734_());
        }
        // Both calls run on every tick, not only when the output changed.
        m_6596_();
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public boolean assembleAndLoad() {
        Assembler.AssemblerResult result = Assembler.assemble(sourceCode);
        // On failure the VM keeps whatever it held, programLoaded is left unchanged, and each
        // error is put on its own line.
        if (result.hasErrors()) {
            assembleErrors = String.join("\n", result.errors);
            return false;
        }
        assembleErrors = "";
        vm.loadProgram(result.bytecode);
        programLoaded = true;
        m_6596_();
        return true;
    }

    public boolean loadFromString(String code) {
        // The source is replaced even when assembly fails, so the failing text stays as
        // sourceCode.
        this.sourceCode = code;
        return assembleAndLoad();
    }

    public void startVM() { vm.start(); m_6596_(); }
    public void pauseVM() { vm.pause(); m_6596_(); }
    /**
     * After a reset, isProgramLoaded reports false until the next successful assembleAndLoad.
     */
    public void resetVM() { vm.reset(); programLoaded = false; m_6596_(); }
    public void stepVM()  { vm.step();  m_6596_(); }

    public VM8Bit getVM() { return vm; }
    public String getSourceCode() { return sourceCode; }
    /**
     * This only stores the text; the VM is not reassembled and m_6596_ is not called.
     */
    public void setSourceCode(String code) { this.sourceCode = code; }
    public String getAssembleErrors() { return assembleErrors; }
    public boolean isProgramLoaded() { return programLoaded; }
    public int getRedstoneOutput() { return vm.getRedstoneOutput(); }

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128359_("sourceCode", sourceCode);
        tag.m_128359_("assembleErrors", assembleErrors);
        tag.m_128379_("programLoaded", programLoaded);
        tag.m_128365_("vm", vm.save());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        sourceCode = tag.m_128461_("sourceCode");
        if (sourceCode.isEmpty()) sourceCode = getDefaultProgram();
        assembleErrors = tag.m_128461_("assembleErrors");
        programLoaded = tag.m_128471_("programLoaded");
        // Without a vm entry the VM keeps its current state.
        if (tag.m_128441_("vm")) {
            vm.load(tag.m_128469_("vm"));
        }
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private static String getDefaultProgram() {
        return """
            ; VM8Bit - Hello World Example
            ; Prints "HELLO!" to the screen then halts

            start:
                MOV R0, #'H'
                OUT #0, R0
                MOV R0, #'E'
                OUT #0, R0
                MOV R0, #'L'
                OUT #0, R0
                OUT #0, R0
                MOV R0, #'O'
                OUT #0, R0
                MOV R0, #'!'
                OUT #0, R0
                MOV R0, #10       ; newline
                OUT #0, R0
                HLT
            """;
    }
}
