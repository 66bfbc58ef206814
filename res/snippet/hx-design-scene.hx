package scripts;

import com.callera.behavior.Script;
import com.callera.behavior.SceneScript;
import com.callera.Engine;
import com.callera.Utils;
LIBRARYIMPORTS

class CLASSNAME extends SceneScript
{
CONTENTS
public function new(dummy:Int, dummy2:Engine)
{
super();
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
