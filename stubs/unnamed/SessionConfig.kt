// Stand-in for okhttp's http2.Settings.
package unnamed

class SessionConfig
