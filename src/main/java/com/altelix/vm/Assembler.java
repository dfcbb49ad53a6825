/*
 * Assembles text source into bytecode for the opcodes defined in VM8Bit, in two passes over the
 * same lines. The first pass strips comments, records each label at a running byte offset that
 * estimateSize supplies, and keeps the tokenized instructions. The second pass has emitInstruction
 * append opcode and operand bytes. Jump and call targets not found in the label map are recorded
 * and then patched or reported. Bad lines add to an error list instead of stopping assembly, and
 * the output is cut to 256 values, each masked to 0–255.
 */
package com.altelix.vm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;

public class Assembler {

    /**
     * Bundles the emitted bytes, every error message and the label table (upper-cased name to byte
     * offset) so callers can check hasErrors before running the bytecode.
     */
    public static class AssemblerResult {
        public final int[] bytecode;
        public final List<String> errors;
        public final Map<String, Integer> labels;

        public AssemblerResult(int[] bytecode, List<String> errors, Map<String, Integer> labels) {
            this.bytecode = bytecode;
            this.errors = errors;
            this.labels = labels;
        }

        public boolean hasErrors() {
            return !errors.isEmpty();
        }
    }

    /**
     * Maps R0 through R7 to register numbers 0 through 7; parseReg upper-cases its token first, so
     * "r3" also resolves to 3.
     */
    private static final Map<String, Integer> REGISTER_MAP = new HashMap<>();
    static {
        for (int i = 0; i <= 7; i++) {
            REGISTER_MAP.put("R" + i, i);
        }
    }

    /**
     * Two-pass assembler:
     * Pass 1: collect labels and resolve positions
     * Pass 2: emit bytecode
     */
    public static AssemblerResult assemble(String source) {
        List<String> errors = new ArrayList<>();
        Map<String, Integer> labels = new HashMap<>();
        List<Integer> bytes = new ArrayList<>();
        // Tokens and their 1-based source line numbers are kept in parallel lists, so index i in
        // one matches index i in the other when pass 2 reports errors.
        List<String[]> parsedLines = new ArrayList<>();
        List<Integer> lineNumbers = new ArrayList<>();

        // Split into lines and tokenize
        String[] rawLines = source.split("\n");
        // Byte offset of the next instruction during pass 1; each label takes this value, so
        // labels are only right while estimateSize agrees with what emitInstruction really emits.
        int bytePos = 0;
        for (int lineNum = 0; lineNum < rawLines.length; lineNum++) {
            String line = rawLines[lineNum].trim();
            // Remove comments
            int commentIdx = line.indexOf(';');
            // Everything after the first ';' is dropped, and a line left empty is skipped without
            // adding bytes.
            if (commentIdx >= 0) line = line.substring(0, commentIdx).trim();
            if (line.isEmpty()) continue;

            // Check for label definition
            if (line.endsWith(":")) {
                // Label names are upper-cased so references match case-insensitively; a repeated
                // label is overwritten by its later definition.
                String labelName = line.substring(0, line.length() - 1).trim().toUpperCase();
                labels.put(labelName, bytePos);
                continue;
            }
            // Handles "LOOP: ADD R0, #1" by recording LOOP at the current offset and assembling
            // the rest of the line as an ordinary instruction.
            if (line.contains(":")) {
                // label followed by instruction on same line
                int colonIdx = line.indexOf(":");
                String labelName = line.substring(0, colonIdx).trim().toUpperCase();
                labels.put(labelName, bytePos);
                line = line.substring(colonIdx + 1).trim();
                if (line.isEmpty()) continue;
            }

            String[] tokens = tokenize(line);
            if (tokens.length == 0) continue;

            parsedLines.add(tokens);
            lineNumbers.add(lineNum + 1);
            // Advances by the predicted size, e.g. a MOV moves the offset by 3 and a JMP by 2, so
            // a label after "MOV R0, #1" then "JMP X" lands at 5.
            bytePos += estimateSize(tokens);
        }

        // Pass 2: emit bytes
        Map<Integer, String> patchPositions = new HashMap<>(); // position -> label name

        // All labels are already known here, so emitInstruction can resolve most targets at once;
        // only names absent from the map reach patchPositions.
        for (int i = 0; i < parsedLines.size(); i++) {
            String[] tokens = parsedLines.get(i);
            int lineNum = lineNumbers.get(i);
            try {
                emitInstruction(tokens, bytes, labels, patchPositions, lineNum, errors);
            } catch (Exception e) {
                // Register, operand-count and number-format failures are thrown per line and
                // caught here, so one bad line yields one message and the remaining lines are
                // still assembled.
                errors.add("Line " + lineNum + ": " + e.getMessage());
            }
        }

        // Patch label references
        for (Map.Entry<Integer, String> entry : patchPositions.entrySet()) {
            int pos = entry.getKey();
            String labelName = entry.getValue().toUpperCase();
            if (!labels.containsKey(labelName)) {
                // A name still missing after pass 1 collected all labels can only be a typo or an
                // unknown target, and its placeholder byte stays 0.
                errors.add("Undefined label: " + labelName);
            } else {
                bytes.set(pos, labels.get(labelName));
            }
        }

        // At most 256 values are kept, and each is masked to 8 bits, so a label offset of 300
        // would be stored as 300 & 0xFF = 44.
        int[] bytecode = new int[Math.min(bytes.size(), 256)];
        for (int i = 0; i < bytecode.length; i++) {
            bytecode[i] = bytes.get(i) & 0xFF;
        }

        return new AssemblerResult(bytecode, errors, labels);
    }

    private static void emitInstruction(String[] tokens, List<Integer> bytes,
            Map<String, Integer> labels, Map<Integer, String> patchPositions,
            int lineNum, List<String> errors) {

        // Mnemonics are matched case-insensitively; the operand layout below follows source order,
        // so LDA emits register then address while STA emits address then register.
        String mnemonic = tokens[0].toUpperCase();

        switch (mnemonic) {
            case "NOP":  bytes.add(VM8Bit.NOP); break;
            case "HLT":  bytes.add(VM8Bit.HLT); break;

            case "MOV":
                // MOV Rd, Rs   OR   MOV Rd, #imm
                assertOperands(tokens, 2, lineNum);
                int rd = parseReg(tokens[1], lineNum);
                // A leading '#' picks the immediate form; "MOV R1, #10" emits MOV_RI, 1, 10, while
                // "MOV R1, R2" emits MOV_RR, 1, 2.
                if (tokens[2].startsWith("#")) {
                    bytes.add(VM8Bit.MOV_RI);
                    bytes.add(rd);
                    bytes.add(parseImm(tokens[2]));
                } else {
                    bytes.add(VM8Bit.MOV_RR);
                    bytes.add(rd);
                    bytes.add(parseReg(tokens[2], lineNum));
                }
                break;

            case "LDA":
                // LDA Rd, [addr]
                assertOperands(tokens, 2, lineNum);
                int rd_l = parseReg(tokens[1], lineNum);
                int addr = parseAddr(tokens[2]);
                bytes.add(VM8Bit.LDA); bytes.add(rd_l); bytes.add(addr);
                break;

            case "STA":
                // STA [addr], Rs
                assertOperands(tokens, 2, lineNum);
                int addrS = parseAddr(tokens[1]);
                int rs = parseReg(tokens[2], lineNum);
                bytes.add(VM8Bit.STA); bytes.add(addrS); bytes.add(rs);
                break;

            case "ADD":
                assertOperands(tokens, 2, lineNum);
                int addD = parseReg(tokens[1], lineNum);
                if (tokens[2].startsWith("#")) {
                    bytes.add(VM8Bit.ADD_RI); bytes.add(addD); bytes.add(parseImm(tokens[2]));
                } else {
                    bytes.add(VM8Bit.ADD_RR); bytes.add(addD); bytes.add(parseReg(tokens[2], lineNum));
                }
                break;

            case "SUB":
                assertOperands(tokens, 2, lineNum);
                int subD = parseReg(tokens[1], lineNum);
                if (tokens[2].startsWith("#")) {
                    bytes.add(VM8Bit.SUB_RI); bytes.add(subD); bytes.add(parseImm(tokens[2]));
                } else {
                    bytes.add(VM8Bit.SUB_RR); bytes.add(subD); bytes.add(parseReg(tokens[2], lineNum));
                }
                break;

            case "AND":
                assertOperands(tokens, 2, lineNum);
                bytes.add(VM8Bit.AND); bytes.add(parseReg(tokens[1],lineNum)); bytes.add(parseReg(tokens[2],lineNum));
                break;
            case "OR":
                assertOperands(tokens, 2, lineNum);
                bytes.add(VM8Bit.OR); bytes.add(parseReg(tokens[1],lineNum)); bytes.add(parseReg(tokens[2],lineNum));
                break;
            case "XOR":
                assertOperands(tokens, 2, lineNum);
                bytes.add(VM8Bit.XOR); bytes.add(parseReg(tokens[1],lineNum)); bytes.add(parseReg(tokens[2],lineNum));
                break;
            case "NOT":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.NOT); bytes.add(parseReg(tokens[1],lineNum));
                break;
            case "SHL":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.SHL); bytes.add(parseReg(tokens[1],lineNum));
                break;
            case "SHR":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.SHR); bytes.add(parseReg(tokens[1],lineNum));
                break;

            case "CMP":
                assertOperands(tokens, 2, lineNum);
                bytes.add(VM8Bit.CMP); bytes.add(parseReg(tokens[1],lineNum)); bytes.add(parseReg(tokens[2],lineNum));
                break;

            case "JMP":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.JMP); emitLabelOrAddr(tokens[1], bytes, labels, patchPositions);
                break;
            case "JEQ":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.JEQ); emitLabelOrAddr(tokens[1], bytes, labels, patchPositions);
                break;
            case "JNE":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.JNE); emitLabelOrAddr(tokens[1], bytes, labels, patchPositions);
                break;
            case "JLT":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.JLT); emitLabelOrAddr(tokens[1], bytes, labels, patchPositions);
                break;
            case "JGT":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.JGT); emitLabelOrAddr(tokens[1], bytes, labels, patchPositions);
                break;

            case "PUSH":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.PUSH); bytes.add(parseReg(tokens[1],lineNum));
                break;
            case "POP":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.POP); bytes.add(parseReg(tokens[1],lineNum));
                break;
            case "CALL":
                assertOperands(tokens, 1, lineNum);
                bytes.add(VM8Bit.CALL); emitLabelOrAddr(tokens[1], bytes, labels, patchPositions);
                break;
            case "RET":
                bytes.add(VM8Bit.RET);
                break;

            case "OUT":
                assertOperands(tokens, 2, lineNum);
                // OUT takes a port number then a register, and IN takes a register then a port
                // number; the port goes through parseImm, so "#", hex or binary forms all work.
                bytes.add(VM8Bit.OUT); bytes.add(parseImm(tokens[1])); bytes.add(parseReg(tokens[2],lineNum));
                break;

            case "IN":
                assertOperands(tokens, 2, lineNum);
                bytes.add(VM8Bit.IN); bytes.add(parseReg(tokens[1],lineNum)); bytes.add(parseImm(tokens[2]));
                break;

            case "DB":
                // DB val1, val2, ...
                for (int i = 1; i < tokens.length; i++) {
                    if (tokens[i].startsWith("\"")) {
                        String str = tokens[i].replace("\"","");
                        // Characters are stored as their int code and only reduced to 8 bits by
                        // the final mask in assemble.
                        for (char c : str.toCharArray()) bytes.add((int)c);
                    } else {
                        bytes.add(parseImm(tokens[i]));
                    }
                }
                break;

            default:
                // An unknown mnemonic is reported without throwing and emits no bytes for that
                // line.
                errors.add("Line " + lineNum + ": Unknown mnemonic: " + mnemonic);
        }
    }

    private static void emitLabelOrAddr(String token, List<Integer> bytes,
            Map<String, Integer> labels, Map<Integer, String> patchPositions) {
        String upper = token.toUpperCase();
        // Label lookup comes first, so a known label wins over numeric parsing; otherwise "#5",
        // "0x10", "0b101" and a bare "12" are taken as literal addresses.
        if (labels.containsKey(upper)) {
            bytes.add(labels.get(upper));
        } else if (token.startsWith("#") || upper.startsWith("0X") || upper.startsWith("0B") || token.matches("\\d+")) {
            bytes.add(parseImm(token));
        } else {
            // Forward reference — patch later
            patchPositions.put(bytes.size(), upper);
            bytes.add(0x00); // placeholder
        }
    }

    /**
     * Must return exactly what emitInstruction emits per mnemonic, since pass 1 builds label
     * offsets from these sizes; anything unlisted is assumed to be a three-byte instruction.
     */
    private static int estimateSize(String[] tokens) {
        switch (tokens[0].toUpperCase()) {
            case "NOP": case "HLT": case "RET": return 1;
            case "NOT": case "SHL": case "SHR": case "PUSH": case "POP":
            case "JMP": case "JEQ": case "JNE": case "JLT": case "JGT":
            case "CALL": return 2;
            case "DB": {
                // Data size depends on the number of values and string lengths
                int size = 0;
                for (int i = 1; i < tokens.length; i++) {
                    // Quote stripping here must match the DB branch in emitInstruction, or labels
                    // after a string shift; tokenize keeps a string with spaces or commas whole.
                    size += tokens[i].startsWith("\"") ? tokens[i].replace("\"", "").length() : 1;
                }
                // For example DB "Hi", 0 gives 2 + 1 = 3 bytes.
                return size;
            }
            default: return 3;
        }
    }

    /**
     * A token runs up to a space or a comma, except inside a "…" string or a '…' character, so
     * "MOV R0, #65" gives MOV, R0 and #65, and DB "A, B" keeps its string whole.
     */
    private static final Pattern TOKEN = Pattern.compile("(?:\"[^\"]*\"|'[^']*'|[^\\s,])+");

    private static String[] tokenize(String line) {
        // Returns the non-overlapping matches in order; a line with no tokens gives an empty
        // array, which assemble skips.
        return TOKEN.matcher(line).results().map(MatchResult::group).toArray(String[]::new);
    }

    private static int parseReg(String token, int lineNum) {
        token = token.trim().toUpperCase();
        if (!REGISTER_MAP.containsKey(token)) {
            // Thrown rather than added to errors so the caller in assemble prefixes the line
            // number once.
            throw new RuntimeException("Invalid register: " + token);
        }
        return REGISTER_MAP.get(token);
    }

    private static int parseImm(String token) {
        token = token.trim();
        // The '#' prefix is optional, so "#0x1F" and "0x1F" both give 31.
        if (token.startsWith("#")) token = token.substring(1);
        if (token.startsWith("0x") || token.startsWith("0X")) {
            // Hex and binary values are reduced to 8 bits, so "0x1FF" yields 255.
            return Integer.parseInt(token.substring(2), 16) & 0xFF;
        }
        if (token.startsWith("0b") || token.startsWith("0B")) {
            return Integer.parseInt(token.substring(2), 2) & 0xFF;
        }
        // Character literal
        if (token.startsWith("'") && token.endsWith("'") && token.length() == 3) {
            // A character literal such as 'A' returns its char code directly, without the 8-bit
            // mask.
            return token.charAt(1);
        }
        // Decimal input is masked too, so "-1" becomes 255 and "256" becomes 0; a non-numeric
        // token raises NumberFormatException, which assemble reports for that line.
        return Integer.parseInt(token) & 0xFF;
    }

    private static int parseAddr(String token) {
        token = token.trim();
        // Brackets are optional, so both "[0x20]" and "0x20" resolve to address 32.
        if (token.startsWith("[") && token.endsWith("]")) {
            token = token.substring(1, token.length()-1).trim();
        }
        return parseImm(token);
    }

    private static void assertOperands(String[] tokens, int expected, int lineNum) {
        // Only a minimum is enforced: "MOV R0" fails with "Expected 2 operand(s), got 1", while
        // extra operands are silently ignored.
        if (tokens.length - 1 < expected) {
            throw new RuntimeException("Expected " + expected + " operand(s), got " + (tokens.length - 1));
        }
    }
}
