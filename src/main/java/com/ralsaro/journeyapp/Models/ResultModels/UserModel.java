/*
 * Result holding a user's profile: name, token, splash image URL, id, email, language, menu
 * entries, int permission flags, a target NewHireModel, privacy policy settings and a
 * ContentCustomizationModel. Some strings start as empty strings while others start as null, and
 * only getEmail rewrites null on the way out.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentCustomizationModel;

public class UserModel  extends BaseResultModel{
    /**
     * Name, AuthToken and splash_image_url start as empty strings, so their getters return that
     * until a setter stores something else, null included.
     */
    private String Name = "";
    private ContentCustomizationModel customization;

    private String AuthToken = "";
    private String splash_image_url = "";
    private int user_id = 0;
    private String email;
    /**
     * Unlike the fields above, Lang has no initializer and reads null until set.
     */
    private String Lang;
    private int has_share_permission;
    private int has_journey_packet;
    private NewHireModel target_user;

    private int is_privacy_policy_needed;
    private String privacy_policy_url;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAuthToken() {
        return AuthToken;
    }

    public void setAuthToken(String authToken) {
        AuthToken = authToken;
    }

    public String getSplash_image_url() {
        return splash_image_url;
    }

    public void setSplash_image_url(String splash_image_url) {
        this.splash_image_url = splash_image_url;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        // Turns a missing email into an empty string so callers need no null check; the stored
        // field itself can still be null.
        if(this.email == null) return "";
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Public, so code can read or replace the array directly as well as through getMenu and
     * setMenu; the getter hands out the same array, not a copy.
     */
    public String[] menu;

    public String[] getMenu() {
        return menu;
    }

    public void setMenu(String[] menu) {
        this.menu = menu;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }

    public int getHas_share_permission() {
        return has_share_permission;
    }

    public void setHas_share_permission(int has_share_permission) {
        this.has_share_permission = has_share_permission;
    }

    public int getHas_journey_packet() {
        return has_journey_packet;
    }

    public void setHas_journey_packet(int has_journey_packet) {
        this.has_journey_packet = has_journey_packet;
    }

    public NewHireModel getTarget_user() {
        return target_user;
    }

    public void setTarget_user(NewHireModel target_user) {
        this.target_user = target_user;
    }

    public int getIs_privacy_policy_needed() {
        return is_privacy_policy_needed;
    }

    public void setIs_privacy_policy_needed(int is_privacy_policy_needed) {
        this.is_privacy_policy_needed = is_privacy_policy_needed;
    }

    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }

    public ContentCustomizationModel getCustomization() {
        return customization;
    }
    public void setCustomization(ContentCustomizationModel customizationModel) {
        this.customization = customizationModel;
    }
}
