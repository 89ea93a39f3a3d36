// Stands in for Forge's inter-mod messages: queued by sendTo, taken by the receiving mod.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class InterModComms {
    public record IMCMessage(String modId, String method, Supplier<?> thing) {}

    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    public static void sendTo(String modId, String method, Supplier<?> thing) {
        QUEUE.add(new IMCMessage(modId, method, thing));
    }

    public static List<IMCMessage> getMessages(String modId) {
        List<IMCMessage> messages = QUEUE.stream().filter(m -> m.modId().equals(modId)).toList();
        QUEUE.removeAll(messages);
        return messages;
    }
}
