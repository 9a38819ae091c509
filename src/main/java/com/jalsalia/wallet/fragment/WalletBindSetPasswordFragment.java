/*
 * An empty support-library Fragment subclass that declares no members and overrides no Fragment
 * callbacks.
 */
package com.jalsalia.wallet.fragment;

import android.support.v4.app.Fragment;

public class WalletBindSetPasswordFragment extends Fragment {

}
