// Launcher for the stand-in backend and chat servers, written for running/testing the app here.
package stubs;

public class StubServers {
    public static void main(String[] args) throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("journeyapp.backend.port", 8080));
        ChatServer chat = ChatServer.start(Integer.getInteger("journeyapp.chat.port", 3001), backend);
        System.out.println("Backend on http://localhost:" + backend.port() + "/, chat on http://localhost:" + chat.port());
        Thread.currentThread().join();
    }
}
