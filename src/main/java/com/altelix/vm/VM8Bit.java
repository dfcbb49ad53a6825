/*
 * Emulates an 8-bit CPU whose program, data and stack all share one 256-entry RAM array, with
 * eight registers held in 0–255. A host calls loadProgram to reset state and copy bytes in, then
 * start to enable running, then tick repeatedly. Each tick runs up to cyclesPerTick calls to step,
 * stopping early once HLT, an error or pause clears running. step fetches the opcode and
 * executeOpcode pulls operands through fetchByte, so pc moves past every operand even when a jump
 * then overwrites it. OUT and IN route through a small port table to the screen and redstone
 * values, and save/load round-trip the whole state through a CompoundTag.
 */
package com.altelix.vm;

import net.minecraft.nbt.CompoundTag;

/**
 * VM8Bit - 8-bit virtual machine CPU
 *
 * ISA Overview:
 *   Registers: R0-R7 (8-bit each)
 *   Special: PC (program counter), SP (8-bit stack), FLAGS
 *   RAM: 256 bytes (0x00 - 0xFF)
 *   Stack: Grows downward from 0xFF in RAM region
 *
 * Instruction format (1-3 bytes):
 *   [OPCODE] [OPERAND1?] [OPERAND2?]
 *
 * Flags: bit0=ZERO, bit1=CARRY, bit2=NEG
 */
public class VM8Bit {

    // ============================================================
    // OPCODES
    // ============================================================
    public static final int NOP   = 0x00;
    public static final int MOV_RR = 0x01; // MOV Rd, Rs
    public static final int MOV_RI = 0x02; // MOV Rd, imm8
    public static final int LDA   = 0x03; // LDA Rd, [addr]   (load RAM)
    public static final int STA   = 0x04; // STA [addr], Rs   (store RAM)
    public static final int ADD_RR = 0x05; // ADD Rd, Rs
    public static final int ADD_RI = 0x06; // ADD Rd, imm8
    public static final int SUB_RR = 0x07; // SUB Rd, Rs
    public static final int SUB_RI = 0x08; // SUB Rd, imm8
    public static final int AND   = 0x09; // AND Rd, Rs
    public static final int OR    = 0x0A; // OR  Rd, Rs
    public static final int XOR   = 0x0B; // XOR Rd, Rs
    public static final int NOT   = 0x0C; // NOT Rd
    public static final int SHL   = 0x0D; // SHL Rd
    public static final int SHR   = 0x0E; // SHR Rd
    public static final int CMP   = 0x0F; // CMP Ra, Rb  (sets flags)
    public static final int JMP   = 0x10; // JMP addr
    public static final int JEQ   = 0x11; // JEQ addr  (jump if ZERO)
    public static final int JNE   = 0x12; // JNE addr  (jump if !ZERO)
    /**
     * CMP sets CARRY when the subtraction goes negative, so after CMP Ra, Rb this jumps when Ra <
     * Rb as unsigned bytes; e.g. 3 - 5 = -2 sets CARRY.
     */
    public static final int JLT   = 0x13; // JLT addr  (jump if CARRY)
    /**
     * Taken when neither CARRY nor ZERO is set, which after CMP Ra, Rb means Ra > Rb; e.g. 7 - 2 =
     * 5 leaves both clear.
     */
    public static final int JGT   = 0x14; // JGT addr
    public static final int PUSH  = 0x15; // PUSH Rs
    public static final int POP   = 0x16; // POP Rd
    public static final int CALL  = 0x17; // CALL addr
    public static final int RET   = 0x18; // RET
    public static final int OUT   = 0x19; // OUT port, Rs  (write to screen/redstone)
    public static final int IN    = 0x1A; // IN  Rd, port  (read redstone input or port value)
    public static final int HLT   = 0xFF;

    // Flags
    public static final int FLAG_ZERO  = 0x01;
    public static final int FLAG_CARRY = 0x02;
    public static final int FLAG_NEG   = 0x04;

    // Ports (OUT/IN)
    public static final int PORT_SCREEN      = 0x00;
    public static final int PORT_SCREEN_X    = 0x01;
    public static final int PORT_SCREEN_Y    = 0x02;
    public static final int PORT_REDSTONE    = 0x03; // write redstone output (0-15)
    public static final int PORT_REDSTONE_IN = 0x04; // read redstone input
    public static final int PORT_CLEAR       = 0x05;

    // ============================================================
    // STATE
    // ============================================================
    private final int[] registers = new int[8];
    /**
     * Code, data and stack live together here, so PUSH and CALL write into the same array the code
     * is fetched from; every write masks to 0–255.
     */
    private final int[] ram = new int[256];
    private int pc = 0;
    /**
     * Points at the next free stack slot: PUSH writes at sp then decrements, POP increments then
     * reads, so an empty stack has sp = 0xFF and the first push lands in ram[0xFF].
     */
    private int sp = 0xFF;
    private int flags = 0;
    private boolean halted = false;
    private boolean running = false;
    private int cyclesPerTick = 64;
    private int cycleCount = 0;
    /**
     * Last value written to each port by OUT; IN returns these for every port except
     * PORT_REDSTONE_IN, and reset leaves the table as it is.
     */
    private final int[] ports = new int[16];
    private VMScreen screen;
    private int redstoneOutput = 0;
    private int redstoneInput = 0;
    /**
     * Set to the VMException message that halted the machine; reset empties it again.
     */
    private String lastError = "";

    // Execution log
    private final StringBuilder executionLog = new StringBuilder();

    public VM8Bit() {
        // Created once and reused; reset and PORT_CLEAR only clear it, never replace it.
        screen = new VMScreen(40, 16);
    }

    // ============================================================
    // EXECUTION
    // ============================================================

    /** Called each game tick to run cycles */
    public void tick() {
        // Nothing runs until start has set running, and a halted machine stays idle until reset
        // clears halted.
        if (!running || halted) return;
        for (int i = 0; i < cyclesPerTick; i++) {
            // Rechecked each iteration because HLT or an error inside step clears running
            // mid-tick, leaving the remaining cycles of this tick unused.
            if (!running || halted) break;
            step();
            cycleCount++;
        }
    }

    /** Execute one instruction */
    public void step() {
        // Every write to pc masks it to 0–255, so this bound can only trip on a pc restored out of
        // range by load; the machine is stopped instead of reading past RAM.
        if (halted || pc >= 256) {
            halted = true;
            running = false;
            return;
        }

        int opcode = ram[pc & 0xFF];
        // The opcode byte is consumed before executing, so pc already points at the first operand;
        // the error message steps back one, wrapping within RAM, to report the opcode address.
        pc = (pc + 1) & 0xFF;

        try {
            executeOpcode(opcode);
        } catch (VMException e) {
            lastError = e.getMessage();
            halted = true;
            running = false;
        }
    }

    private void executeOpcode(int opcode) throws VMException {
        switch (opcode) {
            case NOP -> { /* do nothing */ }

            case MOV_RR -> {
                // Operands follow the opcode left to right, so MOV_RR is three bytes: opcode,
                // destination index, source index; an index above 7 raises VMException through
                // getReg or setReg.
                int rd = fetchByte(), rs = fetchByte();
                setReg(rd, getReg(rs));
            }

            case MOV_RI -> {
                int rd = fetchByte(), imm = fetchByte();
                setReg(rd, imm);
            }

            case LDA -> {
                int rd = fetchByte(), addr = fetchByte();
                setReg(rd, ram[addr & 0xFF]);
            }

            case STA -> {
                int addr = fetchByte(), rs = fetchByte();
                // Operand order is the reverse of LDA: address byte first, then the source
                // register.
                ram[addr & 0xFF] = getReg(rs) & 0xFF;
            }

            case ADD_RR -> {
                int rd = fetchByte(), rs = fetchByte();
                // The sum is kept unmasked until after setFlags so CARRY can see results above
                // 0xFF; e.g. 200 + 100 = 300 sets CARRY and leaves 44 in Rd.
                int result = getReg(rd) + getReg(rs);
                setFlags(result);
                setReg(rd, result & 0xFF);
            }

            case ADD_RI -> {
                int rd = fetchByte(), imm = fetchByte();
                int result = getReg(rd) + imm;
                setFlags(result);
                setReg(rd, result & 0xFF);
            }

            case SUB_RR -> {
                int rd = fetchByte(), rs = fetchByte();
                // A negative difference sets CARRY as a borrow; e.g. 5 - 7 = -2 sets CARRY and
                // NEG, and Rd becomes 254.
                int result = getReg(rd) - getReg(rs);
                setFlags(result);
                setReg(rd, result & 0xFF);
            }

            case SUB_RI -> {
                int rd = fetchByte(), imm = fetchByte();
                int result = getReg(rd) - imm;
                setFlags(result);
                setReg(rd, result & 0xFF);
            }

            case AND -> {
                int rd = fetchByte(), rs = fetchByte();
                // Both operands are already 0–255, so AND, OR and XOR never set CARRY and need no
                // mask before setReg.
                int result = getReg(rd) & getReg(rs);
                setFlags(result);
                setReg(rd, result);
            }

            case OR -> {
                int rd = fetchByte(), rs = fetchByte();
                int result = getReg(rd) | getReg(rs);
                setFlags(result);
                setReg(rd, result);
            }

            case XOR -> {
                int rd = fetchByte(), rs = fetchByte();
                int result = getReg(rd) ^ getReg(rs);
                setFlags(result);
                setReg(rd, result);
            }

            case NOT -> {
                int rd = fetchByte();
                // The mask keeps only the low eight bits of the int complement; e.g. NOT of 0x0F
                // gives 0xF0, which sets NEG.
                int result = (~getReg(rd)) & 0xFF;
                setFlags(result);
                setReg(rd, result);
            }

            case SHL -> {
                int rd = fetchByte();
                int result = getReg(rd) << 1;
                // Bit 8 of the shifted value is the old bit 7; e.g. 0x81 becomes 0x102, giving
                // CARRY and a result of 0x02.
                boolean carry = (result & 0x100) != 0;
                result &= 0xFF;
                setFlags(result);
                // setFlags clears CARRY for the masked result, so apply the shifted-out bit afterwards
                if (carry) flags |= FLAG_CARRY;
                setReg(rd, result);
            }

            case SHR -> {
                int rd = fetchByte();
                int val = getReg(rd);
                boolean carry = (val & 1) != 0;
                // getReg returns 0–255, so this shift is logical: bit 7 of the result is always
                // clear and SHR never sets NEG.
                int result = val >> 1;
                setFlags(result);
                // setFlags clears CARRY, so apply the shifted-out bit afterwards
                if (carry) flags |= FLAG_CARRY;
                setReg(rd, result);
            }

            case CMP -> {
                int ra = fetchByte(), rb = fetchByte();
                int result = getReg(ra) - getReg(rb);
                // Uses the same arithmetic as SUB_RR, so ZERO means equal and CARRY means Ra < Rb
                // as unsigned bytes.
                setFlags(result);
                // CMP doesn't write back
            }

            case JMP -> {
                int addr = fetchByte();
                // The target is already a byte from fetchByte; conditional jumps below also
                // consume their operand when not taken, so execution resumes after the two-byte
                // instruction.
                pc = addr;
            }

            case JEQ -> {
                int addr = fetchByte();
                if ((flags & FLAG_ZERO) != 0) pc = addr;
            }

            case JNE -> {
                int addr = fetchByte();
                if ((flags & FLAG_ZERO) == 0) pc = addr;
            }

            case JLT -> {
                int addr = fetchByte();
                if ((flags & FLAG_CARRY) != 0) pc = addr;
            }

            case JGT -> {
                int addr = fetchByte();
                if ((flags & FLAG_CARRY) == 0 && (flags & FLAG_ZERO) == 0) pc = addr;
            }

            case PUSH -> {
                int rs = fetchByte();
                ram[sp & 0xFF] = getReg(rs) & 0xFF;
                // The decrement wraps, so after 256 pushes from empty sp returns from 0x00 to
                // 0xFF.
                sp = (sp - 1) & 0xFF;
            }

            case POP -> {
                int rd = fetchByte();
                sp = (sp + 1) & 0xFF;
                setReg(rd, ram[sp & 0xFF]);
            }

            case CALL -> {
                int addr = fetchByte();
                // The saved return address is pc after the address operand, i.e. the instruction
                // after the two-byte CALL; e.g. CALL at 0x10 pushes 0x12.
                ram[sp & 0xFF] = pc & 0xFF;
                sp = (sp - 1) & 0xFF;
                pc = addr;
            }

            case RET -> {
                sp = (sp + 1) & 0xFF;
                // RET pops whatever byte is on top of the stack, so values pushed inside a
                // subroutine must be popped first for it to return to its caller.
                pc = ram[sp & 0xFF];
            }

            case OUT -> {
                int port = fetchByte(), rs = fetchByte();
                int val = getReg(rs) & 0xFF;
                handleOutput(port, val);
            }

            case IN -> {
                // IN takes the destination register before the port, the reverse of OUT.
                int rd = fetchByte(), port = fetchByte();
                int val = handleInput(port);
                setReg(rd, val);
            }

            case HLT -> {
                // running is cleared too, and start will not set it again until reset clears
                // halted.
                halted = true;
                running = false;
            }

            default -> throw new VMException("Unknown opcode: 0x" + Integer.toHexString(opcode) + " at PC=" + ((pc - 1) & 0xFF));
        }
    }

    private int fetchByte() {
        int val = ram[pc & 0xFF];
        pc = (pc + 1) & 0xFF;
        return val & 0xFF;
    }

    private void setFlags(int result) {
        // All flags are cleared first, so each arithmetic or logic instruction fully replaces
        // them; ZERO and NEG use the low eight bits while CARRY uses the full result outside
        // 0–255.
        flags = 0;
        if ((result & 0xFF) == 0) flags |= FLAG_ZERO;
        if (result > 0xFF || result < 0) flags |= FLAG_CARRY;
        if ((result & 0x80) != 0) flags |= FLAG_NEG;
    }

    private void handleOutput(int port, int val) {
        // Every port value is stored so IN can read it back; e.g. OUT to 0x13 stores into slot 3
        // but matches no case below, so redstone output is unchanged.
        ports[port & 0xF] = val;
        switch (port) {
            // Each byte is handed over as a char, so 0–255 map to the Unicode code points of the
            // same value.
            case PORT_SCREEN -> screen.putChar((char) val);
            case PORT_SCREEN_X -> screen.setCursorX(val);
            case PORT_SCREEN_Y -> screen.setCursorY(val);
            // Redstone strength is capped at 15; val is already 0–255, so it cannot be negative.
            case PORT_REDSTONE -> redstoneOutput = Math.min(15, val);
            case PORT_CLEAR -> screen.clear();
        }
    }

    private int handleInput(int port) {
        return switch (port) {
            // Reads the externally set redstone value rather than the port table, so an OUT to
            // port 4 does not change what IN returns there.
            case PORT_REDSTONE_IN -> redstoneInput & 0xFF;
            default -> ports[port & 0xF];
        };
    }

    private int getReg(int idx) throws VMException {
        // Any index from 8 to 255 taken from a program byte raises VMException, which step turns
        // into a halt with this message.
        if (idx < 0 || idx > 7) throw new VMException("Invalid register: R" + idx);
        return registers[idx] & 0xFF;
    }

    private void setReg(int idx, int val) throws VMException {
        if (idx < 0 || idx > 7) throw new VMException("Invalid register: R" + idx);
        registers[idx] = val & 0xFF;
    }

    /**
     * A halted machine ignores start; reset or loadProgram must run first.
     */
    public void start() { if (!halted) running = true; }
    public void pause() { running = false; }
    public void reset() {
        // Registers, pointers, flags and the screen are cleared, but RAM, the port table,
        // cyclesPerTick and redstoneInput are kept, so a loaded program can run again from address
        // 0.
        for (int i = 0; i < 8; i++) registers[i] = 0;
        pc = 0; sp = 0xFF;
        flags = 0; halted = false; running = false;
        cycleCount = 0; lastError = "";
        screen.clear();
        redstoneOutput = 0;
    }

    /** Load a program into RAM */
    public void loadProgram(int[] program) {
        reset();
        // Bytes beyond 256 are ignored and RAM past the program's length keeps its previous
        // contents; each value is masked, so 0x1FF loads as 0xFF.
        for (int i = 0; i < program.length && i < 256; i++) {
            ram[i] = program[i] & 0xFF;
        }
    }

    // ============================================================
    // NBT SERIALIZATION
    // ============================================================

    public CompoundTag save() {
        // Each field that load reads back is written here under the same key string, with the
        // screen nested as its own tag.
        CompoundTag tag = new CompoundTag();
        CompoundTag regs = new CompoundTag();
        for (int i = 0; i < 8; i++) regs.m_128405_("R" + i, registers[i]);
        tag.m_128365_("registers", regs);

        byte[] ramBytes = new byte[256];
        // The byte cast turns values above 127 negative, e.g. 200 becomes -56; load undoes this
        // with & 0xFF.
        for (int i = 0; i < 256; i++) ramBytes[i] = (byte) ram[i];
        tag.m_128382_("ram", ramBytes);

        tag.m_128405_("pc", pc);
        tag.m_128405_("sp", sp);
        tag.m_128405_("flags", flags);
        tag.m_128379_("halted", halted);
        tag.m_128379_("running", running);
        tag.m_128405_("cyclesPerTick", cyclesPerTick);
        tag.m_128405_("cycleCount", cycleCount);
        tag.m_128405_("redstoneOutput", redstoneOutput);
        tag.m_128405_("redstoneInput", redstoneInput);
        tag.m_128359_("lastError", lastError);
        tag.m_128365_("screen", screen.save());
        return tag;
    }

    public void load(CompoundTag tag) {
        CompoundTag regs = tag.m_128469_("registers");
        for (int i = 0; i < 8; i++) registers[i] = regs.m_128451_("R" + i);

        byte[] ramBytes = tag.m_128463_("ram");
        // A shorter saved array leaves the rest of RAM as it was, and the mask turns the signed
        // bytes back into 0–255.
        for (int i = 0; i < 256 && i < ramBytes.length; i++) ram[i] = ramBytes[i] & 0xFF;

        pc = tag.m_128451_("pc");
        sp = tag.m_128451_("sp");
        flags = tag.m_128451_("flags");
        halted = tag.m_128471_("halted");
        running = tag.m_128471_("running");
        cyclesPerTick = tag.m_128451_("cyclesPerTick");
        cycleCount = tag.m_128451_("cycleCount");
        redstoneOutput = tag.m_128451_("redstoneOutput");
        redstoneInput = tag.m_128451_("redstoneInput");
        lastError = tag.m_128461_("lastError");
        screen.load(tag.m_128469_("screen"));
    }

    // Getters
    public int[] getRegisters() { return registers.clone(); }
    public int[] getRam() { return ram.clone(); }
    public int getPc() { return pc; }
    public int getSp() { return sp; }
    public int getFlags() { return flags; }
    public boolean isHalted() { return halted; }
    public boolean isRunning() { return running; }
    public int getCycleCount() { return cycleCount; }
    public String getLastError() { return lastError; }
    public VMScreen getScreen() { return screen; }
    public int getRedstoneOutput() { return redstoneOutput; }
    /**
     * Only the low eight bits are kept; e.g. 300 becomes 44.
     */
    public void setRedstoneInput(int val) { this.redstoneInput = val & 0xFF; }
    public int getCyclesPerTick() { return cyclesPerTick; }
    /**
     * Clamped so each tick runs between 1 and 256 instructions; e.g. 1000 becomes 256 and 0
     * becomes 1.
     */
    public void setCyclesPerTick(int v) { cyclesPerTick = Math.max(1, Math.min(256, v)); }
}
