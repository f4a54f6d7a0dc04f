// Stand-in for ShareSDK's sign-in platform: it holds no account, since nothing signs in through this stand-in.
package cn.sharesdk.framework;

public abstract class Platform {

    private int removeAccountCount;

    public void removeAccount() {
        removeAccountCount++;
    }

    /** How many times removeAccount() was called. */
    public int getRemoveAccountCount() {
        return removeAccountCount;
    }
}
