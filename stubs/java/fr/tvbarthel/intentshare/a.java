// Stand-in for the IntentShare library's share listener (obfuscated name kept as the caller writes it).
package fr.tvbarthel.intentshare;

public abstract class a {

    /**
     * No app can take the share.
     */
    public abstract void a();

    /**
     * The user chose the app with this package.
     */
    public abstract void a(String packageName);
}
