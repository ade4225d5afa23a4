// Stand-in for the task source that the messaging plugin's lambda takes (only the type is used here).
package unnamed;

public class MessagingTaskSource {
}
