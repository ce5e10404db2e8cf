/*
 * Stand-in backend server: (paths to come).
 */
package standin.server;

class MiscHandlers {

    static void register(StandInServer sv) {
    }
}
