// Stand-in for the org.cj app state holder: keeps the last location result, location text and address.
package org.cj.app;

public class App {
    private static final App INSTANCE = new App();

    private int locationResult;
    private String location;
    private Object address;

    public static App getInstance() {
        return INSTANCE;
    }

    public void setLocationResult(int locationResult) {
        this.locationResult = locationResult;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAddress(Object address) {
        this.address = address;
    }
}
