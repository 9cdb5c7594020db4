package fr.enoent.videokit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Videokit library (ffmpeg built into the app), which no registry serves: it
 * hands the ffmpeg arguments to the machine's ffmpeg program.
 */
public class Videokit {

	private static final Videokit instance = new Videokit();

	public static Videokit getInstance() {
		return instance;
	}

	// Runs ffmpeg on args with no standard input and waits for it to end; errors are printed
	public void process(String[] args) {
		List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-nostdin",
				"-hide_banner", "-loglevel", "error"));
		command.addAll(Arrays.asList(args));
		try {
			new ProcessBuilder(command).inheritIO().redirectInput(new File("/dev/null"))
					.start().waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
