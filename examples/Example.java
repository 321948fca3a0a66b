import com.telnenor.timetunnel.common.conf.ConfigFactory;
import com.telnenor.timetunnel.common.conf.SystemSetting;
import com.telnenor.timetunnel.message.KVPair;
import com.telnenor.timetunnel.message.Message;
import com.telnenor.timetunnel.message.MessageImpl;
import com.telnenor.timetunnel.message.MessagePropertyEnum;
import com.telnenor.timetunnel.message.MessagePropertyFactory;
import com.telnenor.timetunnel.message.filter.MessageFilter;
import com.telnenor.timetunnel.message.filter.MessageFilterChain;

import java.util.Arrays;

/**
 * A caller of the library: loads the settings, sends a message for a tag with message props
 * through two filters, then meets the rejection of a message of a newer version.
 */
public class Example {

    /** Stamps the relaying host and passes the message on. */
    static class HostFilter implements MessageFilter {
        public void process(Message message, MessageFilterChain filterChain) {
            message.setProp(MessagePropertyEnum.HOST.toString(), MessagePropertyFactory.hostname);
            filterChain.process(message);
        }
    }

    /** Prints the message and ends the chain. */
    static class PrintFilter implements MessageFilter {
        public void process(Message message, MessageFilterChain filterChain) {
            System.out.println("tag " + message.getTag() + ", props " + new String(message.getPropData())
                    + ", pairs " + message.getDataAsKVPairs());
        }
    }

    public static void main(String[] args) throws Exception {
        ConfigFactory configs = ConfigFactory.getInstance();
        SystemSetting setting = SystemSetting.getInstance();
        setting.init(configs.getConfig("Groups"), configs.getConfig("Tags"));
        System.out.println("groups of tag2.subtag1: " + setting.getGroupByTag("tag2.subtag1"));

        Message message = new MessageImpl("tag3", null, MessagePropertyFactory.create("tag3"));
        message.setDataAsKVPairs(Arrays.asList(new KVPair("user", "alice"), new KVPair("action", "login")));
        new MessageFilterChain(Arrays.<MessageFilter>asList(new HostFilter(), new PrintFilter())).process(message);

        try {
            new MessageImpl("tag1", "\u0001_VER=3\nuser\tbob".getBytes("UTF-8"));
        } catch (RuntimeException e) {
            System.out.println("rejected: " + e.getCause().getMessage());
        }
    }
}
