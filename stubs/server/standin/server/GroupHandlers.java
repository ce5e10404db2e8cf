/*
 * Stand-in backend server: (paths to come).
 */
package standin.server;

class GroupHandlers {

    static void register(StandInServer sv) {
    }
}
