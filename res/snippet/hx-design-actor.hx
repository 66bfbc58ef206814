package scripts;

import com.callera.behavior.Script;
import com.callera.behavior.ActorScript;
import com.callera.models.Actor;
import com.callera.Engine;
import com.callera.Utils;
LIBRARYIMPORTS

class CLASSNAME extends ActorScript
{
CONTENTS
public function new(dummy:Int, actor:Actor, dummy2:Engine)
{
super(actor);
NAMEMAP
}

override public function init()
{
EVENTS
}

override public function forwardMessage(msg:String)
{
MESSAGES
}
}
