/*
 * Button callbacks for an add-contact pop-up: write, or add contact.
 */
package com.ralsaro.journeyapp.Interfaces;

public interface PopUpAddContactListener {
    void Write_Click();
    void AddContact_Click();
}
