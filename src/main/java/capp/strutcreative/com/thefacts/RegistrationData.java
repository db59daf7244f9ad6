/*
 * Holds the registered user's name, country, language and id for GetUpdatesActivity. A null userId
 * makes SubmitClickListener register a new user instead of updating an existing one.
 */
package capp.strutcreative.com.thefacts;

final class RegistrationData {
  String name;
  String country;
  String language;
  String userId;
  
  final GetUpdatesActivity activity;
  
  public RegistrationData(GetUpdatesActivity activity) {
    this.activity = activity;
  }
  
  public void setUserId(String val) {
    userId = val;
  }
  
  public void setName(String val) {
    name = val;
  }
  
  public void setCountry(String val) {
    country = val;
  }
  
  public void setLanguage(String val) {
    language = val;
  }
}
