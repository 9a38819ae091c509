/*
 * Callbacks for an address list: one for adding an address, and three that receive the position of
 * the affected entry.
 */
package com.jalsalia.vshitao.view;

public interface AddressListener
{
    public void onAddAddress();
    
    public void onUpdateAddress(int position);
    
    public void onDeleteAddress(int position);
    
    public void onAcquiesceAddress(int position);
}
