/*
 * Client-side editor and monitor for one CPU block, drawn entirely in the background pass from the
 * block entity's VM state. The program is held locally as a list of lines, and one line at a time
 * is edited in a single-line box; Enter and the arrow keys save that line and move to another.
 * Assemble joins the lines and sends the text followed by an ASSEMBLE command, while Run, Pause,
 * Step and Reset send only a command. The terminal, registers and status are read from the block
 * entity again on every frame.
 */
package com.altelix.screen;

import com.altelix.blockentity.CPUBlockEntity;
import com.altelix.network.CPUCommandPacket;
import com.altelix.network.CPUSourceCodePacket;
import com.altelix.network.ModNetwork;
import com.altelix.vm.VM8Bit;
import com.altelix.vm.VMScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Main VM code editor / terminal screen (380 x 240).
 *
 * Source editor on the left, terminal and registers on the right,
 * status bar and control buttons at the bottom.
 */
public class CPUScreen extends AbstractContainerScreen<CPUMenu> {

    // Screen layout
    private static final int W = 380;
    /**
     * The panel is 380 by 240 pixels, and both init and render centre it from W and H.
     */
    private static final int H = 240;
    private static final int EDITOR_W  = 180;
    private static final int TERMINAL_W = 180;
    private static final int REGS_H    = 80;

    // Code editor
    private final List<String> codeLines = new ArrayList<>();
    /**
     * Index of the first visible code row, corrected in render so that the cursor row stays on
     * screen.
     */
    private int editorScroll = 0;
    /**
     * Index into codeLines of the line shown in lineEditor; while typing, the box holds the newer
     * text, and the list entry changes only through saveCurrentLine.
     */
    private int cursorLine = 0;
    private EditBox lineEditor;

    // Buttons
    private Button btnAssemble, btnRun, btnPause, btnReset, btnStep;

    // Colors
    private static final int COLOR_BG         = 0xFF0D0D0D;
    private static final int COLOR_EDITOR_BG  = 0xFF1A1A2E;
    private static final int COLOR_TERMINAL_BG= 0xFF0A0A0A;
    private static final int COLOR_HEADER     = 0xFF16213E;
    private static final int COLOR_GREEN      = 0xFF00FF41;
    private static final int COLOR_YELLOW     = 0xFFFFFF00;
    private static final int COLOR_RED        = 0xFFFF4444;
    private static final int COLOR_CYAN       = 0xFF00FFFF;
    private static final int COLOR_WHITE      = 0xFFEEEEEE;
    private static final int COLOR_GRAY       = 0xFF555555;
    private static final int COLOR_BUTTON     = 0xFF0F3460;
    private static final int COLOR_BUTTON_HOVER = 0xFF1A5276;

    private final CPUBlockEntity blockEntity;
    private final BlockPos pos;

    public CPUScreen(CPUMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.blockEntity = menu.blockEntity;
        this.pos = menu.pos;
        this.f_97726_ = W;
        this.f_97727_ = H;
        // The lines are loaded only here, when the screen is built, so later changes to the block
        // entity's text do not reach an open editor.
        loadCodeFromBE();
    }

    private void loadCodeFromBE() {
        String src = blockEntity.getSourceCode();
        codeLines.clear();
        // A limit of -1 keeps trailing empty strings, so "NOP\n" becomes ["NOP", ""], and joining
        // in doAssemble gives back the same text.
        String[] lines = src.split("\n", -1);
        for (String l : lines) codeLines.add(l);
        // Keeps at least one line in the list, which cursorLine 0 relies on.
        if (codeLines.isEmpty()) codeLines.add("");
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // A resize builds the widgets again; the line being edited is kept first.
        if (lineEditor != null) saveCurrentLine();

        // Centres the panel: with an area 480 wide, x = (480 - 380) / 2 = 50.
        int x = (this.f_96543_ - W) / 2;
        int y = (this.f_96544_ - H) / 2;

        // Buttons sit in the bottom 22 pixels, are 18 high, and start at y + 218.
        int btnY = y + H - 22;
        int btnW = 58;
        int gap = 4;

        btnAssemble = this.m_142416_(Button.m_253074_(
            Component.m_237113_("§e⚡ Assemble"),
            b -> doAssemble()
        ).m_252987_(x + 4, btnY, btnW + 10, 18).m_253136_());

        // Assemble is 68 wide and ends at x + 72, so Run starts at x + 74; each later button is
        // offset by 62, giving Pause at x + 136, Step at x + 198 and Reset at x + 260.
        btnRun = this.m_142416_(Button.m_253074_(
            Component.m_237113_("§a▶ Run"),
            b -> doCommand(CPUCommandPacket.Command.START)
        ).m_252987_(x + 4 + btnW + 12, btnY, btnW, 18).m_253136_());

        btnPause = this.m_142416_(Button.m_253074_(
            Component.m_237113_("§6⏸ Pause"),
            b -> doCommand(CPUCommandPacket.Command.PAUSE)
        ).m_252987_(x + 4 + (btnW + gap) * 2 + 8, btnY, btnW, 18).m_253136_());

        btnStep = this.m_142416_(Button.m_253074_(
            Component.m_237113_("§b⏭ Step"),
            b -> doCommand(CPUCommandPacket.Command.STEP)
        ).m_252987_(x + 4 + (btnW + gap) * 3 + 8, btnY, btnW, 18).m_253136_());

        btnReset = this.m_142416_(Button.m_253074_(
            Component.m_237113_("§c⏹ Reset"),
            b -> doCommand(CPUCommandPacket.Command.RESET)
        ).m_252987_(x + 4 + (btnW + gap) * 4 + 8, btnY, btnW, 18).m_253136_());

        // Code line editor (single-line editing of selected line)
        lineEditor = new EditBox(this.f_96547_, x + 6, y + H - 40, EDITOR_W - 10, 12,
            Component.m_237113_("Code"));
        lineEditor.m_94199_(256);
        lineEditor.m_94182_(false);
        lineEditor.m_94202_(COLOR_GREEN);
        // codeLines is never empty, so this loads the first line on first open and the line being
        // edited after a resize.
        if (!codeLines.isEmpty()) {
            lineEditor.m_94144_(codeLines.get(cursorLine));
        }
        m_142416_(lineEditor);
    }

    private void doAssemble() {
        // Saves the box first so that the line being typed is part of the text that is sent.
        saveCurrentLine();
        String src = String.join("\n", codeLines);
        // The text goes out before the ASSEMBLE command so the server holds the new source when
        // that command is handled.
        ModNetwork.CHANNEL.sendToServer(new CPUSourceCodePacket(pos, src));
        ModNetwork.CHANNEL.sendToServer(new CPUCommandPacket(pos, CPUCommandPacket.Command.ASSEMBLE));
    }

    private void doCommand(CPUCommandPacket.Command cmd) {
        ModNetwork.CHANNEL.sendToServer(new CPUCommandPacket(pos, cmd));
    }

    private void saveCurrentLine() {
        // Guards the index so that a cursor past the end writes nothing.
        if (cursorLine < codeLines.size()) {
            codeLines.set(cursorLine, lineEditor.m_94155_());
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter = move to next line, appending one at the end
        if (keyCode == 257) {
            saveCurrentLine();
            // Enter neither splits nor inserts. In the middle of the text it just moves down, and
            // on the last line it appends an empty line: 3 lines with the cursor on index 2 become
            // 4 lines with the cursor on index 3.
            cursorLine++;
            if (cursorLine >= codeLines.size()) codeLines.add("");
            lineEditor.m_94144_(codeLines.get(cursorLine));
            return true;
        }
        // Up/Down arrow navigation
        if (keyCode == 264) {
            saveCurrentLine();
            // Down stops at the last line and, unlike Enter, never adds one.
            if (cursorLine < codeLines.size() - 1) {
                cursorLine++;
                lineEditor.m_94144_(codeLines.get(cursorLine));
            }
            return true;
        }
        if (keyCode == 265) {
            saveCurrentLine();
            // Up stops at the first line.
            if (cursorLine > 0) {
                cursorLine--;
                lineEditor.m_94144_(codeLines.get(cursorLine));
            }
            return true;
        }

        // Other keys stay with the focused line editor, so a letter bound to the inventory key is
        // typed there and doesn't close the screen; Escape and keys without it go to the default
        // handling.
        if (keyCode != 256 && lineEditor.m_93696_()) {
            lineEditor.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = (this.f_96543_ - W) / 2;
        int y = (this.f_96544_ - H) / 2;

        // Background
        g.m_280509_(x, y, x + W, y + H, COLOR_BG);

        // Header bar
        g.m_280509_(x, y, x + W, y + 14, COLOR_HEADER);
        g.m_280488_(this.f_96547_, "§b▣ VM8Bit CPU - §7" + pos.m_123344_(), x + 4, y + 3, COLOR_CYAN);

        // ── Editor panel (left top) ────────────────────────────────
        int edX = x + 2, edY = y + 16;
        int edH = 185;
        g.m_280509_(edX, edY, edX + EDITOR_W, edY + edH, COLOR_EDITOR_BG);
        g.m_280488_(this.f_96547_, "§7─ SOURCE ─", edX + 2, edY + 2, COLOR_GRAY);

        // With an editor 185 high, (185 - 20) / 9 = 18 rows of 9 pixels fit below the heading.
        int visLines = (edH - 20) / 9;
        // Scrolls just enough to keep the cursor row in view.
        editorScroll = Math.max(Math.min(editorScroll, cursorLine), cursorLine - visLines + 1);
        // Worked through: cursor 25 with scroll 0 gives max(0, 25 - 18 + 1) = 8, which shows rows
        // 8 to 25; moving the cursor back to 5 then gives min(8, 5) = 5.
        for (int i = 0; i < visLines; i++) {
            int lineIdx = editorScroll + i;
            int ly = edY + 14 + i * 9;
            // Line numbers
            g.m_280488_(this.f_96547_, String.format("§8%3d", lineIdx + 1), edX + 1, ly, COLOR_GRAY);
            // Rows past the end of the text still get a number, but no text.
            if (lineIdx < codeLines.size()) {
                // The cursor row shows the box's live text, so typing appears in the listing
                // before it is saved.
                String lineText = (lineIdx == cursorLine) ? lineEditor.m_94155_() : codeLines.get(lineIdx);
                // Highlight current line background
                if (lineIdx == cursorLine) {
                    g.m_280509_(edX + 22, ly - 1, edX + EDITOR_W - 1, ly + 8, 0xFF1E3A5F);
                }
                g.m_280488_(this.f_96547_, syntaxColor(lineText), edX + 23, ly, COLOR_WHITE);
            }
        }

        // Edit line box
        g.m_280488_(this.f_96547_, "§7Edit line " + (cursorLine + 1) + ":", edX + 2, y + H - 43, COLOR_GRAY);
        g.m_280509_(edX + 2, y + H - 42 + 10, edX + EDITOR_W - 2, y + H - 28, 0xFF1E1E3A);

        // ── Terminal panel (right top) ─────────────────────────────
        int tX = x + EDITOR_W + 6, tY = y + 16;
        int tH = 160;
        g.m_280509_(tX, tY, tX + TERMINAL_W, tY + tH, COLOR_TERMINAL_BG);
        g.m_280488_(this.f_96547_, "§7─ TERMINAL ─", tX + 2, tY + 2, COLOR_GRAY);

        // Render terminal buffer
        VMScreen vmScreen = blockEntity.getVM().getScreen();
        // The buffer is indexed [row][col], and both loops below stay within getHeight and
        // getWidth.
        char[][] buf = vmScreen.getBuffer();
        int charW = 4; // pixels per char
        // At most (160 - 14) / 8 = 18 rows fit in the terminal panel.
        for (int row = 0; row < Math.min(vmScreen.getHeight(), (tH - 14) / 8); row++) {
            StringBuilder sb = new StringBuilder();
            // At 4 pixels per character, columns stop once col * 4 reaches 176, so at most 44 are
            // drawn.
            for (int col = 0; col < vmScreen.getWidth() && col * charW < TERMINAL_W - 4; col++) {
                sb.append(buf[row][col]);
            }
            g.m_280488_(this.f_96547_, "§a" + sb, tX + 3, tY + 14 + row * 8, COLOR_GREEN);
        }

        // ── Registers panel (right, below terminal) ────────────────
        int rX = tX, rY = tY + tH + 2, rW = TERMINAL_W, rH = 40;
        g.m_280509_(rX, rY, rX + rW, rY + rH, 0xFF111122);
        g.m_280488_(this.f_96547_, "§7─ REGISTERS ─", rX + 2, rY + 2, COLOR_GRAY);
        VM8Bit vm = blockEntity.getVM();
        int[] regs = vm.getRegisters();
        // Eight registers are shown in two rows of four, with columns 180 / 4 = 45 wide, so R5
        // lands in column 1 of row 1, at rX + 49, rY + 21.
        for (int i = 0; i < 8; i++) {
            int rx = rX + 4 + (i % 4) * (rW / 4);
            int ry = rY + 12 + (i / 4) * 9;
            g.m_280488_(this.f_96547_, String.format("§7R%d:§f%02X", i, regs[i]), rx, ry, COLOR_WHITE);
        }

        // ── Status bar ─────────────────────────────────────────────
        // Below the register rows and the edit line, above the buttons.
        int sY = y + H - 31;
        g.m_280509_(x + 2, sY, x + W - 2, sY + 10, 0xFF0A1628);

        String status;
        // Halted is checked before running, and a VM that is neither halted nor running is shown
        // as paused.
        if (vm.isHalted()) {
            status = "§c● HALTED";
            if (blockEntity.getAssembleErrors().isEmpty() && !vm.getLastError().isEmpty()) {
                status += " §7| " + vm.getLastError();
            }
        } else if (vm.isRunning()) {
            status = "§a● RUNNING";
        } else {
            status = "§7● PAUSED";
        }
        if (!blockEntity.getAssembleErrors().isEmpty()) {
            // Whatever the run state, the first line of assembler errors, which alone fits in the
            // status bar, is shown in place of the VM's fault.
            status += " §7| §cERR: " + blockEntity.getAssembleErrors().split("\n")[0];
        }
        // Only the low eight bits of the flags are printed, and the cycle count is printed in
        // decimal.
        status += String.format("  §7PC:§f%02X  SP:§f%02X  FLAGS:§f%02X  CYC:§f%d",
            vm.getPc(), vm.getSp(), vm.getFlags() & 0xFF, vm.getCycleCount());
        g.m_280488_(this.f_96547_, status, x + 4, sY + 1, COLOR_WHITE);

        // Redstone indicator
        int rs = vm.getRedstoneOutput();
        // Drawn 60 pixels in from the right edge, on the same row as the status text.
        g.m_280488_(this.f_96547_, "§7RS OUT: §c" + rs, x + W - 60, sY + 1, COLOR_WHITE);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Nothing - everything is drawn in the background pass
    }

    private String syntaxColor(String line) {
        String t = line.trim();
        // Comment lines are checked before labels, so a line such as "; end:" is still coloured as
        // a comment.
        if (t.startsWith(";")) return "§8" + line;
        if (t.endsWith(":")) return "§e" + line;
        String upper = t.toUpperCase();
        // Keywords match as prefixes in this order, and the first one the upper-cased line starts
        // with wins, so "ORG" is coloured as OR.
        for (String kw : new String[]{"MOV","ADD","SUB","AND","OR","XOR","NOT","SHL","SHR",
                "CMP","JMP","JEQ","JNE","JLT","JGT","PUSH","POP","CALL","RET","OUT",
                "IN","NOP","HLT","LDA","STA","DB"}) {
            if (upper.startsWith(kw)) {
                // Keeps the original indentation and shows the keyword upper-cased in its own
                // colour with the rest in white, so "  mov r1, 5" is drawn as "  MOV r1, 5".
                return line.substring(0, line.indexOf(t)) + "§b" + kw + "§f" + t.substring(kw.length());
            }
        }
        // Any other line is drawn unchanged in the default white.
        return line;
    }

    @Override
    public boolean m_7043_() { return false; }
}
