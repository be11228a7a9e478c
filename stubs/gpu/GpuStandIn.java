/*
 * Stand-in for the device's GPU and display, which are not rebuilt here: under Robolectric,
 * libGDX's Android graphics would open EGL, which has no implementation on this machine. It takes
 * the listener and configuration that a live wallpaper service hands to libGDX's initialize(), puts
 * a GL20 that hands out names, reports shaders compiled and programs linked and records what each
 * draw call draws, a display of the given size, an input that keeps its processor and an
 * application in Gdx, beside libGDX's own AndroidFiles and DefaultAndroidAudio, and drives the
 * listener as the GL thread would: create(), resize(), then render() each frame.
 */
package gpu;

import android.content.ContextWrapper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GpuStandIn implements InvocationHandler {
	private final ApplicationListener listener;
	private final boolean touches;
	private int width, height, names, boundTexture;
	private InputProcessor inputProcessor;
	private final Map<Integer, String> textureFiles = new HashMap<Integer, String>();
	private final Map<String, Integer> quads = new LinkedHashMap<String, Integer>();

	public GpuStandIn(ContextWrapper context, ApplicationListener listener, AndroidApplicationConfiguration config,
			int width, int height) {
		this.listener = listener;
		this.touches = config.getTouchEventsForLiveWallpaper;
		this.width = width;
		this.height = height;
		Gdx.app = proxy(Application.class);
		Gdx.graphics = proxy(Graphics.class);
		Gdx.gl = Gdx.gl20 = proxy(GL20.class);
		Gdx.input = proxy(Input.class);
		Gdx.files = new AndroidFiles(context.getAssets(), context);
		Gdx.audio = new DefaultAndroidAudio(context, config);
	}

	private <T> T proxy(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
	}

	public void start() {
		listener.create();
		listener.resize(width, height);
	}

	/** The display turns or changes size. */
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		listener.resize(width, height);
	}

	/** Renders frames, one about every 16 ms, for the given time. */
	public void run(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			listener.render();
			Thread.sleep(16);
		}
	}

	/**
	 * A finger touches the middle of the display and lifts. As with libGDX, a live wallpaper gets
	 * the touch only if its configuration asked for touches.
	 */
	public void tap() {
		if (!touches) return;
		inputProcessor.touchDown(width / 2, height / 2, 0, Input.Buttons.LEFT);
		inputProcessor.touchUp(width / 2, height / 2, 0, Input.Buttons.LEFT);
	}

	/** Quads drawn so far per texture, named by the file it was loaded from. */
	public Map<String, Integer> quadsPerFile() {
		return quads;
	}

	public void clearDraws() {
		quads.clear();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		switch (method.getName()) {
			case "equals": return proxy == args[0];
			case "hashCode": return System.identityHashCode(proxy);
			case "toString": return "GpuStandIn " + method.getDeclaringClass().getSimpleName();
			case "getWidth": return width;
			case "getHeight": return height;
			case "getDeltaTime": return 1 / 60f;
			case "getType": return Application.ApplicationType.Android;
			case "setInputProcessor": inputProcessor = (InputProcessor) args[0]; return null;
			case "getInputProcessor": return inputProcessor;
			case "glGenTexture": case "glCreateShader": case "glCreateProgram":
				return ++names;
			case "glBindTexture": boundTexture = (Integer) args[1]; return null;
			case "glGetShaderiv": case "glGetProgramiv":
				int parameter = (Integer) args[1];
				if (parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS) ((IntBuffer) args[2]).put(0, 1);
				return null;
			case "glDrawElements": draw((Integer) args[1] / 6); return null;
		}
		Class<?> type = method.getReturnType();
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		if (type == int.class) return 0;
		return null;
	}

	private void draw(int count) throws ReflectiveOperationException {
		String file = textureFiles.get(boundTexture);
		if (file == null) {
			Field managed = Texture.class.getDeclaredField("managedTextures");
			managed.setAccessible(true);
			for (Texture texture : ((Map<Application, Array<Texture>>) managed.get(null)).get(Gdx.app)) {
				if (texture.getTextureObjectHandle() == boundTexture && texture.getTextureData() instanceof FileTextureData) {
					file = ((FileTextureData) texture.getTextureData()).getFileHandle().name();
				}
			}
			textureFiles.put(boundTexture, file);
		}
		Integer before = quads.get(file);
		quads.put(file, (before == null ? 0 : before) + count);
	}
}
