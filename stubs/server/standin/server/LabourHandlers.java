/*
 * Stand-in backend server: (paths to come).
 */
package standin.server;

class LabourHandlers {

    static void register(StandInServer sv) {
    }
}
