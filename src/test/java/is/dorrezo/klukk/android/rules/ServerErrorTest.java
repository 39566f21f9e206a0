/*
 * Checks that failed requests reach the screen as toast text. A refused connection and an HTTP 500
 * are produced with a closed loopback port and with a local server that answers 500 to every path,
 * and a wrong login shows the server's message. The client is pointed at each target through the
 * klukk.api.url system property while a new Client is built.
 */
package is.dorrezo.klukk.android.rules;

import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import is.dorrezo.klukk.android.AppTest;
import is.dorrezo.klukk.android.R;
import is.dorrezo.klukk.android.activity.LoginActivity;
import is.dorrezo.klukk.android.apiclient.Client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ServerErrorTest extends AppTest {

    /** A new client whose endpoint is the loopback port; the shared one's setting is restored. */
    private static Client clientAt(int port) {
        // The property is changed only while the Client is constructed and is put back in finally,
        // even if construction throws.
        String url = System.getProperty("klukk.api.url");
        System.setProperty("klukk.api.url", "http://127.0.0.1:" + port);
        try {
            return new Client();
        } finally {
            System.setProperty("klukk.api.url", url);
        }
    }

    @Test
    public void failedRequestsReachScreenAsText() throws Exception {
        launch(LoginActivity.class);
        int closed;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the request cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        clientAt(closed).getRecoverPassword("a@example.com");
        await(() -> toast() != null);
        assertEquals("Connection expired", toast());

        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            // A length of -1 sends the 500 with no body; the toast repeats the code and the reason
            // phrase.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            clientAt(failing.getAddress().getPort()).getRecoverPassword("a@example.com");
            // Waits for the Err text because the toast from the first request may still be the
            // latest one.
            await(() -> toast().startsWith("Err"));
            assertEquals("Err 500: Internal Server Error", toast());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        String email = uniqueEmail();
        newUser(email, "right");
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        click(login.findViewById(R.id.login_button));
        await(() -> toast() != null);
        assertEquals("Wrong email or password.", toast());
        // No activity is started, so a wrong password leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
