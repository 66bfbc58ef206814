package callera.sw.editors.snippet.designer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import callera.sw.editors.snippet.designer.EventTree.EventsNode;
import callera.sw.util.FileHelper;
import callera.sw.util.Loader;
import callera.sw.util.Locations;

/**
 * A class to easily store all of the registered event listings for the palette in one place.
 */
public class EventListingRegister {

    private static final Logger log = Logger.getLogger(EventListingRegister.class);

    /** A map of the actual EventsNodes that contain the event structure, mapped from their name */
    private HashMap<String, EventsNode> eventLists = new HashMap<>();

    /** The built-in list of Callera's default events */
    private EventsNode calleraBehaviorEvents = new EventsNode();
    
    /**
     * The base events file takes precedence over the bundled resource. On IOException the error is
     * logged and the default list is still registered, left as it was.
     */
    public EventListingRegister() {
        {
                Element e;
                try {
                        
                        // use the base events file if present, otherwise the bundled resource
                        if(new File(Locations.getBaseEventsLocation()).exists()) {
                                e = FileHelper.readXMLFromFile(Locations.getBaseEventsLocation()).getDocumentElement();
                        } else {
                                e = FileHelper.readXMLFromStream(Loader.getResourceAsStream("res/snippet/events.xml")).getDocumentElement();
                        }
                 
                        calleraBehaviorEvents.readFromXML(e);
                } catch (IOException e1) {
                        log.error(e1.getMessage(), e1);
                }
        }
        // Registered under this source name. unregisterAllLists removes it from the map, but
        // getCalleraBehaviorEvents still returns it.
        registerList("callera-behavior-events", calleraBehaviorEvents);
    }

    public void unregisterList(String source) {
        eventLists.remove(source);
    }

    /**
     * One list per source; registering an existing source replaces its list.
     */
    public void registerList(String source, EventsNode list) {
        if(eventLists.containsKey(source))
            unregisterList(source);
        
        eventLists.put(source, list);
    }

    /**
     * Returns null for a source that is not registered.
     */
    public EventsNode getList(String source) {
        return eventLists.get(source);
    }

    public void unregisterAllLists() {
        eventLists.clear();
    }

    public EventsNode getCalleraBehaviorEvents() {
        return calleraBehaviorEvents;
    }
}
