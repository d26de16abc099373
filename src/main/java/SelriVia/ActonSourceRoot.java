package SelriVia;

/**
 * Behaviour shared by the Act-On sources.
 */
public abstract class ActonSourceRoot
{
}
