/*
 * Stand-in backend server: (paths to come).
 */
package standin.server;

class DiscussHandlers {

    static void register(StandInServer sv) {
    }
}
