/*
 * Wraps the Klukk REST endpoints in asynchronous methods that return nothing: each public method
 * builds a Retrofit callback, hands it to the KlukkInterface proxy created by the no-argument
 * constructor, and returns at once. When the reply arrives, success posts an event wrapping the
 * parsed result to Events, and failure goes to sendErrorToBus, which posts a ServerErrorEvent
 * carrying a short text. Callers therefore subscribe to event types rather than read return
 * values, and no result status is checked here. One interceptor adds version and language headers
 * to every request, and authenticated calls also pass the caller's session token as a header.
 * sharedClient lazily creates the single instance most callers share.
 */
package is.dorrezo.klukk.android.apiclient;

import android.content.Context;
import android.util.Log;

import is.dorrezo.klukk.android.apiclient.event.AllKlukksEvent;
import is.dorrezo.klukk.android.apiclient.event.DeleteEmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.EditUserEvent;
import is.dorrezo.klukk.android.apiclient.event.EmailReportEvent;
import is.dorrezo.klukk.android.apiclient.event.EmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.FacebookLoginEvent;
import is.dorrezo.klukk.android.apiclient.event.KlukkInEvent;
import is.dorrezo.klukk.android.apiclient.event.KlukkModifyEvent;
import is.dorrezo.klukk.android.apiclient.event.KlukkSickEvent;
import is.dorrezo.klukk.android.apiclient.event.KlukkStatusEvent;
import is.dorrezo.klukk.android.apiclient.event.LoginEvent;
import is.dorrezo.klukk.android.apiclient.event.MeEvent;
import is.dorrezo.klukk.android.apiclient.event.MyEmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.NewEmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.RecoverPasswordEvent;
import is.dorrezo.klukk.android.apiclient.event.RegisterEvent;
import is.dorrezo.klukk.android.apiclient.event.ReportSummaryEvent;
import is.dorrezo.klukk.android.apiclient.event.SaveEmployerEvent;
import is.dorrezo.klukk.android.apiclient.event.ServerErrorEvent;
import is.dorrezo.klukk.android.model.employer.DeleteEmployerResult;
import is.dorrezo.klukk.android.model.employer.EmployerBody;
import is.dorrezo.klukk.android.model.employer.EmployerResult;
import is.dorrezo.klukk.android.model.employer.MyEmployerResult;
import is.dorrezo.klukk.android.model.employer.NewEmployerResult;
import is.dorrezo.klukk.android.model.employer.SaveEmployerResult;
import is.dorrezo.klukk.android.model.klukk.AllKlukksResult;
import is.dorrezo.klukk.android.model.klukk.EmailReportResult;
import is.dorrezo.klukk.android.model.klukk.KlukkBody;
import is.dorrezo.klukk.android.model.klukk.KlukkModifyBody;
import is.dorrezo.klukk.android.model.klukk.KlukkResult;
import is.dorrezo.klukk.android.model.klukk.KlukkStatusResult;
import is.dorrezo.klukk.android.model.klukk.ReportSummaryResult;
import is.dorrezo.klukk.android.model.login.FacebookLoginResult;
import is.dorrezo.klukk.android.model.login.LoginBody;
import is.dorrezo.klukk.android.model.login.LoginResult;
import is.dorrezo.klukk.android.model.login.RecoverPasswordResult;
import is.dorrezo.klukk.android.model.login.RegisterBody;
import is.dorrezo.klukk.android.model.login.RegisterResult;
import is.dorrezo.klukk.android.model.notification.EditUserResult;
import is.dorrezo.klukk.android.model.notification.MeResult;
import is.dorrezo.klukk.android.model.notification.NotificationBody;

import java.util.Locale;

import retrofit.Callback;
import retrofit.Endpoints;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Implementation of a simple HTTP client to the Klukk API.
 * The client is implemented using Retrofit and utilizes the RestAdapter to
 * described the REST API as a Java Interface.
 * The class implements a public method for each of the REST endpoints.
 */

public class Client {

    /**
     * Log tag used by every Log.d call in this class, both for successful responses and for
     * errors.
     */
    public static final String TAG = "Client";

    /**
     * The status codes of a result's getStatus(). None of these codes is produced in this class.
     * Failures reach subscribers only as the text built in sendErrorToBus. 4010 and 4011 lie
     * outside the three-digit HTTP status range, so they cannot come from an HTTP reply.
     */
    public static final int CLIENT_STATUS_SUCCESS = 0;
    public static final int CLIENT_STATUS_BAD_REQUEST = 400;
    public static final int CLIENT_STATUS_NOT_AUTHENTICATED = 401;
    public static final int CLIENT_STATUS_LOGIN_FAILED = 407;
    public static final int CLIENT_STATUS_IS_KLUKKED_IN = 4010;
    public static final int CLIENT_STATUS_NOT_KLUKKED_IN = 4011;

    interface KlukkInterface {

        /**
         * Unauthenticated, so it takes no session token; the whole registration form travels in
         * the body.
         */
        @POST("/api/v1/users/register")
        void registerUser(
                @Body RegisterBody body,
                Callback<RegisterResult> cb
        );

        /**
         * Unauthenticated as well; the token used by the later calls comes from the LoginResult,
         * which callers read from the LoginEvent.
         */
        @POST("/api/v1/users/login")
        void login(
                @Body LoginBody body,
                Callback<LoginResult> cb
        );

        /**
         * Updates the current user. The server identifies the user by the session-token header
         * alone, since no id is sent.
         */
        @PUT("/api/v1/users")
        void editUser(
                @Header("session-token") String token,
                @Body NotificationBody body,
                Callback<EditUserResult> cb
        );

        /**
         * Fetches the user that owns the given session token.
         */
        @GET("/api/v1/users/me")
        void getMe(
                @Header("session-token") String token,
                Callback<MeResult> cb
        );

        /**
         * The ssn string is placed into the URL path, so the looked-up value is part of the
         * request URL rather than the body.
         */
        @GET("/api/v1/employer/{ssn}")
        void getEmployer(
                @Header("session-token") String token,
                @Path("ssn") String ssn,
                Callback<EmployerResult> cb
        );

        /**
         * Creates an employer; the same path with GET reads the caller's own employer instead.
         */
        @POST("/api/v1/employer")
        void setNewEmployer(
                @Header("session-token") String token,
                @Body EmployerBody body,
                Callback<NewEmployerResult> cb
        );

        /**
         * Shares its path with setNewEmployer; only the verb differs.
         */
        @GET("/api/v1/employer")
        void getMyEmployer(
                @Header("session-token") String token,
                Callback<MyEmployerResult> cb
        );

        /**
         * Updates the employer with the given numeric id, sending the full EmployerBody.
         */
        @PUT("/api/v1/employer/{id}")
        void saveEmployer(
                @Header("session-token") String token,
                @Path("id") int id,
                @Body EmployerBody body,
                Callback<SaveEmployerResult> cb
        );

        /**
         * Deletes by numeric id with no body; the id shares the {id} path slot used by
         * saveEmployer.
         */
        @DELETE("/api/v1/employer/{id}")
        void deleteEmployer(
                @Header("session-token") String token,
                @Path("id") int id,
                Callback<DeleteEmployerResult> cb
        );

        /**
         * klukkIn and klukkSick send the same verb, path and body type, so the server can tell
         * them apart only by the KlukkBody contents. On the client side they differ only in the
         * event type posted.
         */
        @POST("/api/v1/klukk")
        void klukkIn(
                @Header("session-token") String token,
                @Body KlukkBody body,
                Callback<KlukkResult> cb
        );

        /**
         * Identical request shape to klukkIn; see KlukkSickEvent for how subscribers distinguish
         * the reply.
         */
        @POST("/api/v1/klukk")
        void klukkSick(
                @Header("session-token") String token,
                @Body KlukkBody body,
                Callback<KlukkResult> cb
        );

        /**
         * Edits an existing entry by id, with its own body type, yet it returns the same
         * KlukkResult type as klukkIn.
         */
        @PUT("/api/v1/klukk/{id}")
        void modifyKlukk(
                @Header("session-token") String token,
                @Path("id") int id,
                @Body KlukkModifyBody body,
                Callback<KlukkResult> cb
        );

        /**
         * page is a primitive int, so a page value is sent with every call; sort is passed through
         * as given.
         */
        @GET("/api/v1/klukk")
        void allKlukks(
                @Header("session-token") String token,
                @Query("page") int page,
                @Query("sort") String sort,
                Callback<AllKlukksResult> cb
        );

        /**
         * Reads the current clock state for the session's user.
         */
        @GET("/api/v1/klukk/status")
        void klukkStatus(
                @Header("session-token") String token,
                Callback<KlukkStatusResult> cb
        );

        /**
         * Asks the server to email a report. The address, the from and to bounds and the employer
         * id all travel as query parameters, and from and to are sent exactly as the caller
         * formatted them.
         */
        @GET("/api/v1/reports/email")
        void getEmailReport(
                @Header("session-token") String token,
                @Query("email") String email,
                @Query("from") String from,
                @Query("to") String to,
                @Query("employer") int employer,
                Callback<EmailReportResult> cb
        );

        /**
         * Same range and employer parameters as getEmailReport, minus the address; the summary
         * comes back in the reply instead of by email.
         */
        @GET("/api/v1/reports/summary")
        void getReportSummary(
                @Header("session-token") String token,
                @Query("from") String from,
                @Query("to") String to,
                @Query("employer") int employer,
                Callback<ReportSummaryResult> cb
        );

        /**
         * The Facebook token goes into the URL path, unlike session tokens, which travel in a
         * header.
         */
        @GET("/api/v1/users/facebook/{facebook-token}")
        void getFacebookLogin(
                @Path("facebook-token") String facebookToken,
                Callback<FacebookLoginResult> cb
        );

        /**
         * Unauthenticated; only the email address is sent, as a query parameter.
         */
        @GET("/api/v1/users/recover")
        void getRecoverPassword(
                @Query("email") String email,
                Callback<RecoverPasswordResult> cb
        );

    }

    /**
     * Created on first use by sharedClient and kept for the life of the process.
     */
    private static Client instance = null;
    /**
     * Set only by the Context constructor.
     */
    Context mContext;
    /**
     * Retrofit-generated proxy that every public request method delegates to.
     */
    private KlukkInterface klukkInterface;
    /**
     * Kept so its log level can be set after build and so the proxy can be created from it.
     */
    private RestAdapter restAdapter;

    /**
     * Get or instantiate a shared Client object.
     */
    public static synchronized Client sharedClient() {
        // The method is synchronized, so two threads racing here cannot both see null and build
        // two clients.
        if (instance == null) {
            instance = new Client();
        }
        return instance;
    }

    /**
     * Stores only the context; the Retrofit adapter and the interface are set up by the
     * no-argument constructor, which sharedClient uses.
     */
    public Client(Context context) {
        this.mContext = context;

    }

    /**
     * Builds the adapter and proxy once. The base URL is read from the klukk.api.url system
     * property, falling back to the default in the code, and it is fixed when the adapter is
     * built, so changing the property later affects only clients created afterwards.
     */
    public Client() {

        // Adds the app version and language headers to every request
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Added to every request, authenticated or not, so the server sees the client
                // version on every call.
                request.addHeader("version", "2.0.4");
                // Evaluated per request rather than at construction, so a locale change takes
                // effect on the next call; for a default locale of en_US the header value is "en".
                request.addHeader("Accept-Language", Locale.getDefault().getLanguage());
            }
        };

        // Create a RestAdapter and instantiate the API interface
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(Endpoints.newFixedEndpoint(System.getProperty("klukk.api.url", "https://api.timeclock.example")))
                .setRequestInterceptor(requestInterceptor)
                .build();
        // With Retrofit logging off, the only request traces come from the Log.d calls in the
        // callbacks and in sendErrorToBus.
        restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);

        // Must run after build so that the generated proxy uses this adapter's endpoint and
        // interceptor.
        klukkInterface = restAdapter.create(KlukkInterface.class);
    }


    /**
     * Returns immediately; the result arrives later as a RegisterEvent, or as a ServerErrorEvent
     * on failure. Each of the following request methods uses this same pattern.
     */
    public void registerUser(RegisterBody params) {

        Callback<RegisterResult> cb = new Callback<RegisterResult>() {

            @Override
            public void success(RegisterResult registerResult, Response response) {
                // Logs the Retrofit Response's string form, not the parsed result.
                Log.d(TAG, "response is: " + response.toString());
                // Success means Retrofit received a 2xx reply and converted its body; any error
                // status inside the result is left for subscribers to check.
                Events.post(new RegisterEvent(registerResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network, HTTP and conversion failures all take this single path.
                sendErrorToBus(retrofitError);
            }
        };

        // Enqueues the request; nothing is sent if the callback was never created.
        klukkInterface.registerUser(params, cb);
    }

    /**
     * Result is posted as a LoginEvent; subscribers are expected to take the session token from
     * it.
     */
    public void login(LoginBody body) {

        Callback<LoginResult> cb = new Callback<LoginResult>() {

            @Override
            public void success(LoginResult loginResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new LoginEvent(loginResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.login(body, cb);
    }

    /**
     * The session token goes in a header and the NotificationBody in the request body; the reply
     * is posted as an EditUserEvent.
     */
    public void editUser(String sessionToken, NotificationBody body) {


        Callback<EditUserResult> cb = new Callback<EditUserResult>() {

            @Override
            public void success(EditUserResult editUserResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new EditUserEvent(editUserResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.editUser(sessionToken, body, cb);
    }

    /**
     * Posts a MeEvent with the user returned for this token.
     */
    public void getMe(String sessionToken) {

        Callback<MeResult> cb = new Callback<MeResult>() {

            @Override
            public void success(MeResult meResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new MeEvent(meResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.getMe(sessionToken, cb);
    }


    /**
     * Posts an EmployerEvent for the employer matching the ssn.
     */
    public void getEmployer(String sessionToken, String ssn) {

        Callback<EmployerResult> cb = new Callback<EmployerResult>() {

            @Override
            public void success(EmployerResult employerResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new EmployerEvent(employerResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.getEmployer(sessionToken, ssn, cb);
    }

    /**
     * Posts a NewEmployerEvent once the server has created the employer.
     */
    public void setNewEmployer(String sessionToken, EmployerBody body) {

        Callback<NewEmployerResult> cb = new Callback<NewEmployerResult>() {

            @Override
            public void success(NewEmployerResult newEmployerResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new NewEmployerEvent(newEmployerResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.setNewEmployer(sessionToken, body, cb);
    }

    /**
     * Posts a MyEmployerEvent; this shares its path with setNewEmployer but uses GET.
     */
    public void getMyEmployer(String sessionToken) {

        Callback<MyEmployerResult> cb = new Callback<MyEmployerResult>() {

            @Override
            public void success(MyEmployerResult myEmployerResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new MyEmployerEvent(myEmployerResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.getMyEmployer(sessionToken, cb);
    }


    /**
     * Sends the full body for the employer with this id and posts a SaveEmployerEvent.
     */
    public void saveEmployer(String sessionToken, int id, EmployerBody body) {

        Callback<SaveEmployerResult> cb = new Callback<SaveEmployerResult>() {

            @Override
            public void success(SaveEmployerResult saveEmployerResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new SaveEmployerEvent(saveEmployerResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.saveEmployer(sessionToken, id, body, cb);
    }

    /**
     * Posts a DeleteEmployerEvent after the server replies to the delete.
     */
    public void deleteEmployer(String sessionToken, int id) {

        Callback<DeleteEmployerResult> cb = new Callback<DeleteEmployerResult>() {

            @Override
            public void success(DeleteEmployerResult deleteEmployerResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new DeleteEmployerEvent(deleteEmployerResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.deleteEmployer(sessionToken, id, cb);
    }

    /**
     * Posts a KlukkInEvent; the request itself is identical in form to klukkSick.
     */
    public void klukkIn(String sessionToken, KlukkBody body) {

        Callback<KlukkResult> cb = new Callback<KlukkResult>() {

            @Override
            public void success(KlukkResult klukkResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new KlukkInEvent(klukkResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.klukkIn(sessionToken, body, cb);
    }

    /**
     * Same endpoint as klukkIn, but the reply is wrapped in a KlukkSickEvent so subscribers can
     * tell the two apart.
     */
    public void klukkSick(String sessionToken, KlukkBody body) {

        Callback<KlukkResult> cb = new Callback<KlukkResult>() {

            @Override
            public void success(KlukkResult klukkResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new KlukkSickEvent(klukkResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.klukkSick(sessionToken, body, cb);
    }


    /**
     * The reply type is KlukkResult, as for klukkIn, but it is posted as a KlukkModifyEvent.
     */
    public void modifyKlukk(String sessionToken, int id, KlukkModifyBody body) {

        Callback<KlukkResult> cb = new Callback<KlukkResult>() {

            @Override
            public void success(KlukkResult modifyKlukkResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new KlukkModifyEvent(modifyKlukkResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.modifyKlukk(sessionToken, id, body, cb);
    }


    /**
     * Fetches one page of entries in the given sort order and posts an AllKlukksEvent.
     */
    public void allKlukks(String sessionToken, int page, String sort) {

        Callback<AllKlukksResult> cb = new Callback<AllKlukksResult>() {

            @Override
            public void success(AllKlukksResult allKlukksResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new AllKlukksEvent(allKlukksResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.allKlukks(sessionToken, page, sort, cb);
    }

    /**
     * Posts a KlukkStatusEvent describing the current clock state.
     */
    public void klukkStatus(String sessionToken) {

        Callback<KlukkStatusResult> cb = new Callback<KlukkStatusResult>() {

            @Override
            public void success(KlukkStatusResult klukkStatusResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new KlukkStatusEvent(klukkStatusResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.klukkStatus(sessionToken, cb);
    }

    /**
     * The report itself is emailed by the server; the event only carries the server's reply to the
     * request.
     */
    public void getEmailReport(String sessionToken, String email, String from, String to, int employer) {

        Callback<EmailReportResult> cb = new Callback<EmailReportResult>() {

            @Override
            public void success(EmailReportResult emailReportResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new EmailReportEvent(emailReportResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.getEmailReport(sessionToken, email, from, to, employer, cb);
    }

    /**
     * Same range and employer arguments as getEmailReport, with no address; posts a
     * ReportSummaryEvent.
     */
    public void getReportSummary(String sessionToken, String from, String to, int employer) {

        Callback<ReportSummaryResult> cb = new Callback<ReportSummaryResult>() {

            @Override
            public void success(ReportSummaryResult reportSummaryResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new ReportSummaryEvent(reportSummaryResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.getReportSummary(sessionToken, from,to, employer, cb);
    }

    /**
     * Exchanges a Facebook token for a login result, posted as a FacebookLoginEvent.
     */
    public void getFacebookLogin(String facebookToken) {

        Callback<FacebookLoginResult> cb = new Callback<FacebookLoginResult>() {

            @Override
            public void success(FacebookLoginResult facebookLoginResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new FacebookLoginEvent(facebookLoginResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.getFacebookLogin(facebookToken, cb);
    }

    /**
     * Posts a RecoverPasswordEvent with the server's reply; no session token is needed.
     */
    public void getRecoverPassword(String email) {

        Callback<RecoverPasswordResult> cb = new Callback<RecoverPasswordResult>() {

            @Override
            public void success(RecoverPasswordResult recoverPasswordResult, Response response) {
                Log.d(TAG, "response is: " + response.toString());
                Events.post(new RecoverPasswordEvent(recoverPasswordResult));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                sendErrorToBus(retrofitError);
            }
        };

        klukkInterface.getRecoverPassword(email, cb);
    }

    // Posts a ServerErrorEvent describing the failed request for general error handling.
    private void sendErrorToBus(RetrofitError retrofitError) {
        Log.d(TAG, "retrofitError is: " + retrofitError.toString());
        // A null response means no HTTP reply was received, for example when the network is down
        // or the connection times out, so every such failure collapses into the same text.
        if (retrofitError.getResponse() == null) {
          Events.post(new ServerErrorEvent("Connection expired"));
        } else {
            // Used whenever a reply exists: an HTTP 401 with reason Unauthorized gives "Err 401:
            // Unauthorized", and a 200 reply whose body fails to convert gives "Err 200: OK". A
            // null reason is formatted as the text "null".
            Events.post(new ServerErrorEvent(
                    String.format("Err %d: %s",
                            retrofitError.getResponse().getStatus(),
                            retrofitError.getResponse().getReason()
                    )
            ));
        }
    }
}
