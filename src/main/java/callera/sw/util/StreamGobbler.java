package callera.sw.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Reads a process's output to its end, logging each line under the process's name at the given
 * level, and keeping the text if asked to.
 */
public class StreamGobbler extends Thread
{
	private static final Logger log = Logger.getLogger(StreamGobbler.class);

	private final InputStream in;
	private final Level level;
	private final StringBuilder output;

	public StreamGobbler(String name, InputStream in, boolean keepOutput, Level level)
	{
		super(name);
		this.in = in;
		this.level = level;
		this.output = keepOutput ? new StringBuilder() : null;
	}

	@Override
	public void run()
	{
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(in)))
		{
			for(String line; (line = reader.readLine()) != null;)
			{
				log.log(level, getName() + ": " + line);

				if(output != null)
					output.append(line).append('\n');
			}
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Waits until the whole stream is read; null unless the output was kept.
	 */
	public String getOutput()
	{
		try
		{
			join();
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}

		return output == null ? null : output.toString();
	}
}
