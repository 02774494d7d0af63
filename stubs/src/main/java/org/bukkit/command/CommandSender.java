/* Stand-in for the Bukkit API. */
package org.bukkit.command;

public class CommandSender {

    private String name;
    private boolean op;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Prints to standard output instead of messaging the sender.
     */
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
