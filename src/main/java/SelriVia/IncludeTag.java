/*
 * Script rule node that includes another script file, found by name, into the running script. The
 * constructor reads the tag's attributes and, with resolvelocal true and no language, resolves the
 * file at once and stores its compiled result on the root element. At run time doInclude evaluates
 * the file expression, resolves it through resolveFile, which caches by name, and runs it one
 * level deeper on the session's script stack, failing once the stack holds more than 200 entries.
 * run and doInclude return at once when language is set, while readFileContent returns the file's
 * text separately.
 */
package SelriVia;

import java.util.Enumeration;
import java.util.Hashtable;

public class IncludeTag implements RuleNode
{
	static final MatchNames tagNames = new MatchNames("include", "rsb:include", "api:include", "arc:include");
	private String tagName = null;
	private ConfigElement context;
	private ExpressionValue fileAttribute; // file to include
	/**
	 * Shared by resolveFile, which stores ScriptResource objects under the name as passed, and
	 * readFileContent, which stores String content under the path combined with basePath.
	 */
	private Hashtable cache = new Hashtable();
	private String language = null;
	private String basePath = null;

	public IncludeTag(ConfigElement element) throws ConfigException
	{
		context = element;
		tagName = tagNames.resolve(element);

		// Relative file names are later combined with this directory of the source holding the
		// tag.
		basePath = context.source.directory;

		boolean bresolveLocal = false;

		Enumeration enumeration = context.attributes.elements();
		while (enumeration.hasMoreElements())
		{
			ConfigAttribute attribute = (ConfigAttribute)enumeration.nextElement();
			String name = attribute.getName();
			String value = attribute.getValue();
			// File and document prefixes match in any case, while the resolvelocal and language
			// prefixes are case sensitive; any other attribute fails construction.
			if (name.toLowerCase().startsWith("file") || name.toLowerCase().startsWith("document"))
			{
				fileAttribute = new ExpressionValue(value, context);
			}
			else if (name.startsWith("resolvelocal"))
			{
				// Only the text true, in any letter case, enables local resolution.
				if (value.toLowerCase().equals("true"))
					bresolveLocal = true;
			}
			else if (name.startsWith("language"))
			{
				language = value;
			}
			else
			{
				throw new ConfigException(getTagName(), "Unknown attribute " + name + ".", context);
			}
		}

		// A language tag needs a non-empty file, checked on the attribute's unevaluated text.
		if (language != null && (fileAttribute==null || fileAttribute.toString().equals("")))
			throw new ConfigException(getTagName(), "The file to be included must be specified when language is set.", context);

		if (bresolveLocal && language == null && fileAttribute != null)
		{
			// Resolved with no processing context, with the tag's own directory as the search
			// base.
			ScriptResource result = resolveFile(null, fileAttribute.toString(), true);
			if (result != null)
			{
				context.getRoot().compiledScript = result.getResult();
			}
		}
	}

	@Override
	public void run(ProcessingContext pcontext) throws ActonException
	{
		// Language tags are skipped before the position and the context stack are touched.
		if (language != null) return;

		pcontext.setPosition(context.position);
		pcontext.push(this);
		try
		{
			doInclude(this, pcontext);
		}
		catch (ActonException e)
		{
			// The error is reported while this tag is still pushed, then rethrown; finally pops
			// the tag on success and failure alike.
			pcontext.reportError(this, e);
			throw e;
		}
		finally
		{
			pcontext.pop(this);
		}
	}

	public static void doInclude(IncludeTag includeTag, ProcessingContext pcontext) throws ActonException
	{
		if (includeTag.language != null) return;

		ScriptResource result = includeTag.resolveFile(pcontext, includeTag.fileAttribute.evaluate(pcontext), false);
		if (result != null)
		{
			// More than 200 nested scripts is treated as a circular include and fails before the
			// new script is pushed.
			if (pcontext.session.scriptStack.size() > 200)
			{
				throw new ConfigException(includeTag.getTagName(), "Unable to include file because scripts circular references.", includeTag.context);
			}

			pcontext.session.scriptStack.push(result.getResult());
			try
			{
				result.run(pcontext);
			}
			finally
			{
				// Popped in finally, so a failing included script leaves the stack depth
				// unchanged.
				pcontext.session.scriptStack.pop();
			}
		}
	}

	public String getLanguage()
	{
		return language;
	}

	public String readFileContent() throws ConfigException
	{
		String content = null;

		String filename = FileUtil.combinePath(null, basePath, fileAttribute.toString());
		// Once cached, later changes to the file are not seen by this tag instance.
		if (cache.containsKey(filename))
		{
			content = (String)cache.get(filename);
		}
		else
		{
			try {
				content = FileUtil.readFile(null, filename);
			} catch (ActonException e) {
				throw new ConfigException(getTagName(), "Unable to read the file specified in include." + StringUtils.getMessage(e), context);
			}
			cache.put(filename, content);
		}

		return content;
	}

	private ScriptResource resolveFile(ProcessingContext pcontext, String filename, boolean bresolveLocal) throws ConfigException
	{
		try
		{
			// Cache hits return before any path work and are keyed by the name exactly as passed
			// in.
			String cachename = filename;
			// check in cache
			if (cache.containsKey(cachename))
				return (ScriptResource)cache.get(cachename);

			if (filename == null || filename.equals("")) return null;

			String configFileName = filename;
			String basePath = this.basePath;

			// strip the compiled:// scheme
			if (filename.startsWith("compiled://"))
				filename = filename.substring("compiled://".length());

			// replace or add path
			if (filename.indexOf('~') != -1)
				filename = configFileName = FileUtil.expandHomePath(pcontext, filename);
			else if (basePath != null) filename = FileUtil.combinePath(pcontext, basePath, filename);

			String suffix = filename, schemePath = FileUtil.getSchemePath(filename);

			if (pcontext != null)
			{
				ResolvedPath result = FileUtil.resolvePath(pcontext, filename);
				schemePath = result.basePath;
				suffix = result.path;
			}

			if (bresolveLocal) schemePath = basePath;

			// search for compiled file

			ScriptResource result = null;

			// Lookup order: a compiled match when Edition supports 1, then loadCompiled with the
			// original config name, then findCompiled again, and finally the source loaded as a
			// TransientScript.
			if (Edition.supports(1)) result = FileUtil.findCompiled(pcontext, suffix, schemePath);

			if (result == null) result = FileUtil.loadCompiled(pcontext, filename, this.basePath, configFileName);

			if (result == null) result = FileUtil.findCompiled(pcontext, suffix, schemePath);

			if (result == null)
			{
				TransientScript transientResource = new TransientScript(suffix, schemePath);
				transientResource.load();
				result = transientResource;
			}

			// A script loaded from source has its element attached under this tag's element,
			// linked in both directions.
			if (result instanceof TransientScript && context != null)
			{
				ConfigElement element = ((TransientScript)result).element;
				context.addChild(element);
				element.setParent(context);
			}

			// cache result
			cache.put(cachename, result);
			return result;
		}
		catch (Exception e)
		{
			// Any failure, load errors included, is wrapped with the file name as it stood when
			// the failure happened.
			throw new ConfigException(getTagName(), "Could not include file " + filename + ". " + StringUtils.getMessage(e), context);
		}
	}

	public String getTagName()
	{
		return tagName;
	}
}
