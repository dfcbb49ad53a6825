package com.altelix.vm;

/** Exception thrown by the VM for runtime errors */
public class VMException extends Exception {
    /**
     * Thrown for VM faults; step() catches it and halts.
     */
    public VMException(String message) { super(message); }
}
