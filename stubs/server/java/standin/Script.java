// Stand-in for the interface of one backend script (stubs/server).
package standin;

/**
 * Stand-in server: one PHP script of the app's backend (or one call of the third-party
 * plate-restriction service). Registered by path in {@link StandInServer}.
 */
public interface Script {

    /** Answers the request (JSON text), or null when the script has no such method (404). */
    String answer(Params p) throws Exception;
}
