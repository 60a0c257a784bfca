package app.network;
public class SessionHelper {
}
