/*
 * Read-only account contract: verified and VIP flags plus user id, nickname and avatar URL
 * strings.
 */
package app.callbacks;

public interface AccountInfo {
  boolean isVerified();

  String getUserId();

  String getNickname();

  String getAvatarUrl();

  boolean isVip();
}
