// Stand-in for the app's live-event chat server (socket.io, spoken by netty-socketio), written for running/testing the app here.
package stubs;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;

/**
 * Events as Utils/ChatHelperModel uses them: "welcome" on connect; "join_channel" {journey_item_id, token}
 * answers "ready" or "join_channel_error"; "send_message" {message} goes to the room as "new_message"
 * {id, name, message}; "finish_event" from the streamer ends the event and sends "is_finished" to the room.
 */
public class ChatServer {
    private final SocketIOServer io;
    private final int port;

    public static ChatServer start(int port, BackendServer backend) throws IOException {
        return new ChatServer(port, backend);
    }

    ChatServer(int port, BackendServer backend) throws IOException {
        if (port == 0)
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        this.port = port;
        Configuration config = new Configuration();
        config.setPort(port);
        io = new SocketIOServer(config);
        io.addConnectListener(client -> client.sendEvent("welcome", Map.of("message", "welcome")));
        io.addEventListener("join_channel", Map.class, (client, data, ack) -> {
            Object item = data.get("journey_item_id");
            Integer uid = backend.userIdForToken((String) data.get("token"));
            JsonObject event = uid != null && item instanceof Number n ? backend.liveEventFor(uid, n.intValue()) : null;
            if (uid == null || event == null) {
                client.sendEvent("join_channel_error", Map.of("message", uid == null ? "Invalid token" : "Unknown live event"));
                return;
            }
            String room = "live-" + event.get("id").getAsInt();
            client.joinRoom(room);
            client.set("room", room);
            client.set("uid", uid);
            client.sendEvent("ready", Map.of("journey_item_id", item, "room", room));
        });
        io.addEventListener("send_message", Map.class, (client, data, ack) -> {
            Integer uid = client.get("uid");
            if (uid == null) {
                client.sendEvent("join_channel_error", Map.of("message", "Join a channel first"));
                return;
            }
            io.getRoomOperations(client.get("room")).sendEvent("new_message",
                    Map.of("id", uid, "name", backend.userName(uid), "message", String.valueOf(data.get("message"))));
        });
        io.addEventListener("finish_event", Object.class, (client, data, ack) -> {
            Integer uid = client.get("uid");
            JsonObject event = uid == null ? null : eventOf(backend, client);
            if (event == null || event.get("streamer_id").getAsInt() != uid) return;
            backend.finishEvent(event);
            io.getRoomOperations(client.get("room")).sendEvent("is_finished", Map.of("live_event_id", event.get("id").getAsInt()));
        });
        io.start();
    }

    private static JsonObject eventOf(BackendServer backend, SocketIOClient client) {
        int id = Integer.parseInt(((String) client.get("room")).substring(5));
        synchronized (backend) {
            for (JsonObject ev : backend.liveEvents) if (ev.get("id").getAsInt() == id) return ev;
        }
        return null;
    }

    public int port() {
        return port;
    }

    public void stop() {
        io.stop();
    }
}
