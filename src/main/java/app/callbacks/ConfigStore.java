/*
 * Config contract returning a URL, token and level, plus clear() and a getConfig() that returns
 * nothing.
 */
package app.callbacks;

public interface ConfigStore {
  String getUrl();

  String getToken();

  int getLevel();

  void clear();

  void getConfig();
}
